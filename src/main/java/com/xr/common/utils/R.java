package com.xr.common.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class R {

    private String msg;
    private Object data;

    public static R ok(String msg) {
        return new R(msg, null);
    }

    public static R ok(String msg, Object data) {
        return new R(msg, data);
    }

}
