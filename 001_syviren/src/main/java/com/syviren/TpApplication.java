/*
 * Boots the Spring application, scanning this package and its subpackages for components to wire.
 */
package com.syviren;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TpApplication {

	public static void main(String[] args) {
        SpringApplication.run(TpApplication.class, args);
    }
}
