/*
 * Supplies an OSS client bean built from the bound endpoint, key ID and key secret, registered
 * only when the file service class is on the classpath.
 */
package com.xr.aliyun.config;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.xr.aliyun.service.impl.AliyunFileServiceImpl;

import javax.annotation.Resource;

import lombok.Data;
import lombok.ToString;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnClass(AliyunFileServiceImpl.class)
@EnableConfigurationProperties(AliyunConfigProperties.class)
@Configuration(proxyBeanMethods = false)
@Data
@ToString
public class AliyunConfig {

    @Resource
    private AliyunConfigProperties aliyunConfigProperties;

    /**
     * Because proxyBeanMethods is false, each direct call to this method builds a new client
     * instead of returning the container's bean; the file service calls it directly and shuts down
     * each client it gets.
     */
    @Bean
    public OSS ossClient() {
        // 配置读取
        String endPoint = aliyunConfigProperties.getEndPoint();
        String keyId = aliyunConfigProperties.getKeyId();
        String keySecret = aliyunConfigProperties.getKeySecret();
        // 创建OSSClient实例。
        return new OSSClientBuilder().build(endPoint, keyId, keySecret);
    }

}
