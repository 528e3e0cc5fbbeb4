/*
 * Maps three HTTP endpoints under /file and hands each request straight to AliyunFileService, so
 * all rules about storage, links and failures live in that service.
 */
package com.xr.aliyun.controller;

import com.xr.aliyun.service.AliyunFileService;
import com.xr.common.utils.R;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/file")
public class AliyunFileController {

    @Resource
    private AliyunFileService aliyunFileService;

    @PostMapping("/upload")
    public R uploadFile(@RequestParam("file") MultipartFile file) {
        return aliyunFileService.uploadFile(file);
    }

    @DeleteMapping("/delete")
    public R deleteFile(@RequestParam String url) {
        return aliyunFileService.deleteFile(url);
    }

    @GetMapping("/download")
    public void downloadFile(@RequestParam String url) {
        aliyunFileService.downloadFile(url);
    }

}
