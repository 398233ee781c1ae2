/*
 * Starts the Spring Boot application. Component scanning and JPA entity scanning both cover
 * io.lanrara and org.dalnovan, so beans and entities from either package tree are picked up.
 */
package io.lanrara;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

@SpringBootApplication(scanBasePackages = {"io.lanrara", "org.dalnovan"})
@EntityScan({"io.lanrara", "org.dalnovan"})
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
