/*
 * Starts the JavaFX application. start() builds a Spring context holding the desktop HostServices
 * and AppConfig's beans. It then loads the main view from /ui/main.fxml, takes the view's texts
 * from MessageBundle and shows the window with its title from that bundle. stop() closes the
 * context that start() stored, so it relies on start() having run first. createContext is public
 * and static so that tests can build the same context without opening a window.
 */
package com.pridarex.matrixcalculator;

import com.pridarex.matrixcalculator.config.AppConfig;
import com.pridarex.matrixcalculator.services.MessageBundle;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the calculator: creates the Spring context and shows the main window.
 */
public class MatrixCalculator extends Application {

    private AnnotationConfigApplicationContext context;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) throws IOException {

        context = createContext(getHostServices());

        MessageBundle messageBundle = context.getBean(MessageBundle.class);
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/ui/main.fxml"));
        // Controllers named in the FXML are fetched as Spring beans, so their injected fields are
        // already filled when the view loads.
        loader.setControllerFactory(context::getBean);
        loader.setResources(messageBundle.getResources());

        stage.setScene(new Scene(loader.load()));
        stage.setTitle(messageBundle.getString("main.title"));
        stage.show();
    }

    /**
     * Creates the Spring context of the application; FeatureRequestMailer opens the mail program
     * and browser through the given HostServices.
     */
    public static AnnotationConfigApplicationContext createContext(HostServices hostServices) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // HostServices is registered before refresh(), so beans that autowire it can find it while
        // the context starts.
        context.registerBean(HostServices.class, () -> hostServices);
        context.register(AppConfig.class);
        context.refresh();
        return context;
    }

    @Override
    public void stop() {
        context.close();
    }
}
