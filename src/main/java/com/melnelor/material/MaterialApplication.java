/*
 * Starts the Spring Boot application, which serves the material routes from MaterialController in
 * this package.
 */
package com.melnelor.material;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MaterialApplication {
    public static void main(String[] args) {
        SpringApplication.run(MaterialApplication.class, args);
    }
}
