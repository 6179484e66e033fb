package com.prirenix.app000005.common.utils.download;

import c.ae;
import c.w;

import d.n;

/**
 * 功能：带进度的ResponseBody
 */
class ProgressResponseBody extends ae {

    private final ae responseBody;
    private final ProgressListener listener;
    private d.e_2 bufferedSource;

    ProgressResponseBody(ae responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public w a() {
        return responseBody.a();
    }

    @Override
    public long b() {
        return responseBody.b();
    }

    @Override
    public d.e_2 c() {
        if (listener == null) {
            return responseBody.c();
        } else {
            ProgressInputStream inputStream = new ProgressInputStream(responseBody.c().h(), listener, b());
            bufferedSource = n.a(n.a(inputStream));
            return bufferedSource;
        }
    }

    @Override
    public void close() {
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
