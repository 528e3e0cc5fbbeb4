/*
 * Runs the file endpoints end to end through MockMvc against an in-process OSS server that starts
 * once before any test. Each test uploads a five-byte file and reads the public link from the JSON
 * data field. It then checks either the server's object map or the HTTP response. stored turns a
 * link back into a map key, so it assumes every link starts with HOST.
 */
package com.xr.aliyun;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.jayway.jsonpath.JsonPath;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

import oss.OssServer;

@SpringBootTest
@AutoConfigureMockMvc
class AliyunFileControllerTest {

    private static final String HOST = "https://xr-oss.localhost/";

    @Resource
    private MockMvc mockMvc;

    @BeforeAll
    static void startOss() throws Exception {
        // Binds ports 80 and 443 for the whole test class, and nothing here stops them afterwards.
        OssServer.main(null);
    }

    private String upload() throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", "a.txt", null, "hello".getBytes());
        return JsonPath.read(mockMvc.perform(multipart("/file/upload").file(file))
                .andReturn().getResponse().getContentAsString(), "$.data");
    }

    private byte[] stored(String url) {
        // Swaps the host for the bucket prefix, which is the key that path-style uploads are
        // stored under: HOST followed by file/x.txt gives xr-oss/file/x.txt.
        return OssServer.OBJECTS.get("xr-oss/" + url.substring(HOST.length()));
    }

    @Test
    void uploadStoresFileUnderModuleAndDate() throws Exception {
        String url = upload();
        // Expects HOST, then the file folder, then today's date as yyyy/MM/dd, then 32 hex
        // characters, keeping the original .txt extension.
        assertThat(url).matches(HOST + "file/" + new DateTime().toString("yyyy/MM/dd") + "/[0-9a-f]{32}\\.txt");
        assertThat(stored(url)).isEqualTo("hello".getBytes());
    }

    @Test
    void downloadSendsFileAsAttachment() throws Exception {
        String url = upload();
        MockHttpServletResponse response = mockMvc.perform(get("/file/download").param("url", url))
                .andReturn().getResponse();
        assertThat(response.getContentAsString()).isEqualTo("hello");
        assertThat(response.getHeader("Content-Disposition"))
                .isEqualTo("attachment;filename=" + url.substring(url.lastIndexOf("/") + 1));
        // A link on a different host is expected to give an empty body rather than an error
        // status.
        assertThat(mockMvc.perform(get("/file/download").param("url", "https://other.localhost/a.txt"))
                .andReturn().getResponse().getContentAsString()).isEmpty();
    }

    @Test
    void deleteRemovesFile() throws Exception {
        String url = upload();
        mockMvc.perform(delete("/file/delete").param("url", url));
        assertThat(stored(url)).isNull();
        // Deleting a link on a different host is expected to make perform throw.
        assertThatThrownBy(() -> mockMvc.perform(delete("/file/delete").param("url", "https://other.localhost/a.txt")));
    }

}
