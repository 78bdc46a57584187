/*
 * Starts the Spring Boot application with one auto-configuration switched off.
 */
package ru.obtenix.site;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.security.autoconfigure.UserDetailsServiceAutoConfiguration;

/**
 * Excluding this auto-configuration stops Spring Boot from registering its default in-memory user
 * with a generated password.
 */
@SpringBootApplication(exclude = UserDetailsServiceAutoConfiguration.class)
public class ObteNixSiteApplication {
   public static void main(String[] args) {
      SpringApplication.run(ObteNixSiteApplication.class, args);
   }
}
