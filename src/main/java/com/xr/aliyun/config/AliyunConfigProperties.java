/*
 * Binds settings under the aliyun.oss prefix onto these fields, using the setters that Lombok's
 * @Data generates.
 */
package com.xr.aliyun.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "aliyun.oss")
@Data
public class AliyunConfigProperties {

    private String endPoint;
    private String keyId;
    private String keySecret;
    private String bucketName;
    private String moduleName;

}
