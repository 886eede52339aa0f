/*
 * Posts the configured app name as form field "r" to the app update path and hands the reply
 * string, unparsed, to the callback. Interpreting the reply is left entirely to the callback. A
 * failed request is only logged, and in that case the callback is not called.
 */
package com.belretor.oden.dxyled_telink.core;

import android.util.Log;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class CheckAppUpdateTask implements Runnable {
    /**
     * May be null; the reply is then fetched but discarded.
     */
    final DeviceController.ResultCallback callback;

    CheckAppUpdateTask(DeviceController.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // AppConfig.appName is read when run() executes, not when the task is built.
        map.add("r", AppConfig.appName);
        try {
            String str = restTemplate.postForObject("http://download.lighting.example/update/android", map, String.class);
            if (callback != null) {
                callback.onResult(str);
            }
        } catch (RestClientException e) {
            // The failure reaches neither the callback nor the caller of run().
            Log.d("LedApp", "RestClientException e");
        }
    }
};
