package com.pridarex.matrixcalculator.config;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.stage.Stage;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The application's Spring context for tests of the library beans, with the HostServices of an
 * application that is never started.
 */
public final class TestContext {

    private TestContext() {
    }

    public static AnnotationConfigApplicationContext create() {
        Application application = new Application() {
            @Override
            public void start(Stage stage) {
            }
        };
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(HostServices.class, application::getHostServices);
        context.register(AppConfig.class);
        context.refresh();
        return context;
    }
}
