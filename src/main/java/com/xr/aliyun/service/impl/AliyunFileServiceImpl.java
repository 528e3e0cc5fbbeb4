package com.xr.aliyun.service.impl;

import com.aliyun.oss.OSS;
import com.xr.aliyun.config.AliyunConfig;
import com.xr.aliyun.config.AliyunConfigProperties;
import com.xr.aliyun.service.AliyunFileService;
import com.xr.common.utils.FileUtil;
import com.xr.common.utils.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.DateTime;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class AliyunFileServiceImpl implements AliyunFileService {

    @Resource
    private AliyunConfigProperties aliyunConfigProperties;
    @Resource
    private AliyunConfig aliyunConfig;
    /**
     * Used only by downloadFile, which writes the file body into it.
     */
    @Resource
    private HttpServletResponse response;

    /**
     * @param file 文件
     * @return R
     */
    @Override
    public R uploadFile(MultipartFile file) {
        String url = null;
        try {
            String bucketName = aliyunConfigProperties.getBucketName();
            String endPoint = aliyunConfigProperties.getEndPoint();
            String module = aliyunConfigProperties.getModuleName();
            // A missing module prefix becomes empty, so keys then begin with a slash, as in
            // /yyyy/MM/dd/name.ext.
            if (module == null) {
                module = "";
            }
            OSS ossClient = aliyunConfig.ossClient();

            InputStream inputStream = file.getInputStream();

            String originalFilename = file.getOriginalFilename();
            String extension = FilenameUtils.getExtension(originalFilename);
            // Dropping the dashes leaves 32 hex characters plus the original extension; a file
            // with no extension gets a name ending in a bare dot.
            String newFileName = UUID.randomUUID().toString().replace("-", "") + "." + extension;
            DateTime dateTime = new DateTime();
            String datePath = dateTime.toString("yyyy/MM/dd");
            newFileName = module + "/" + datePath + "/" + newFileName;
            ossClient.putObject(bucketName, newFileName, inputStream);
            // 关闭OSSClient。
            ossClient.shutdown();
            // This URL form is what deleteFile and downloadFile expect as input.
            url = "https://" + bucketName + "." + endPoint + "/" + newFileName;
        } catch (IOException e) {
            log.error("文件上传失败");
            e.printStackTrace();
            // IO failure is rethrown unchecked, so no R result is returned on error.
            throw new RuntimeException(e);
        }
        return R.ok("文件上传成功", url);
    }

    @Override
    public R deleteFile(String url) {
        String bucketName = aliyunConfigProperties.getBucketName();
        String endPoint = aliyunConfigProperties.getEndPoint();
        try {
            // 将url转换为path
            OSS ossClient = aliyunConfig.ossClient();
            String host = "https://" + bucketName + "." + endPoint + "/";
            // With the expected host prefix the key is everything after it; otherwise
            // substring(-1) throws, and the catch below rethrows that as a RuntimeException.
            String objectName = url.substring(url.startsWith(host) ? host.length() : -1);
            ossClient.deleteObject(bucketName, objectName);
            ossClient.shutdown();
        } catch (Exception e) {
            log.error("文件删除失败");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return R.ok("文件删除成功");
    }

    @Override
    public void downloadFile(String url) {
        String bucketName = aliyunConfigProperties.getBucketName();
        String endPoint = aliyunConfigProperties.getEndPoint();
        String host = "https://" + bucketName + "." + endPoint + "/";
        // Null URLs or ones from another bucket or endpoint are only logged, leaving the response
        // untouched.
        if (url == null || !url.startsWith(host)) {
            log.error("文件下载失败");
            return;
        }
        try {
            // The download name is the last path segment, the generated name without module or
            // date folders.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            ServletOutputStream sos = response.getOutputStream();

            // The name is URL-encoded as UTF-8 so non-ASCII characters stay valid in the header.
            response.addHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
            response.setContentType("application/octet-stream");

            // requireNonNull turns a null result from FileUtil.getFileStream into a
            // NullPointerException, which the IOException handler below does not catch.
            sos.write(Objects.requireNonNull(FileUtil.getFileStream(url)));
            sos.flush();
            sos.close();
        } catch (IOException e) {
            // IO errors are only logged; the method still returns normally.
            log.error("文件下载失败");
            e.printStackTrace();
        }
    }
}
