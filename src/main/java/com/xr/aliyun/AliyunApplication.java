/*
 * Starts the Spring Boot application, with component scanning and auto-configuration rooted at
 * com.xr.aliyun.
 */
package com.xr.aliyun;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AliyunApplication {

    public static void main(String[] args) {
        SpringApplication.run(AliyunApplication.class, args);
    }

}
