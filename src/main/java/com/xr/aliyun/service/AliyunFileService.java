package com.xr.aliyun.service;

import com.xr.common.utils.R;

import org.springframework.web.multipart.MultipartFile;

/**
 * Stores, deletes and streams files in the configured OSS bucket, addressed by their public URL.
 */
public interface AliyunFileService {


    /**
     * 上传文件
     * @param multipartFile 文件
     * @return R
     */
    R uploadFile(MultipartFile multipartFile);

    /**
     * 删除文件
     * @param url url
     * @return R
     */
    R deleteFile(String url);

    /**
     * 下载文件
     * @param url url
     */
    void downloadFile(String url);


}
