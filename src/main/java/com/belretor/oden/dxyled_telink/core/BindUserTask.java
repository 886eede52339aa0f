/*
 * Posts the user MAC and a mesh name as a form to the server, either to bind them or to unbind
 * them depending on the mode, then parses the JSON reply. The callback receives the raw reply
 * string only when the reply's "status" field is true. A false status, malformed JSON or a failed
 * request produces only log lines, so the callback is not called in those cases. All work runs
 * synchronously on whichever thread executes the task.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class BindUserTask implements Runnable {
    final String meshName;
    final int bindMode;
    /**
     * May be null, in which case the result is dropped.
     */
    final DeviceController.ResultCallback callback;

    BindUserTask(String meshName, int bindMode, DeviceController.ResultCallback callback) {
        this.meshName = meshName;
        this.bindMode = bindMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        // String, form and Jackson converters are appended to the template's defaults so that the
        // form map can be written and the reply read back as a String.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // DeviceController.userMac is a static field read when run() executes, so the value sent
        // is the one current at that moment, not at construction.
        map.add("user_mac", DeviceController.userMac);
        map.add("mesh_name", meshName);

        try {
            String str;
            // Only the value 3 posts to boundUser; every other value, including 0 or a negative
            // value, posts to unboundUser.
            if (bindMode == 3) {
                str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/boundUser", map, String.class);
            } else {
                str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/unboundUser", map, String.class);
            }

            // -----解析json字符串------------
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(str);
                // getBoolean throws JSONException when "status" is missing or not a boolean, which
                // jumps to the catch and skips the callback.
                boolean status = jsonObject.getBoolean("status");
                LogUtil.log("boundOrUnboundMeshName: status: " + status);
                if (status) {
                    if (callback != null) {
                        callback.onResult(str);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("[IotClass] boundOrUnboundMeshName jsonObject JSONException e");
            }
            // Logged whether or not the parsing above succeeded.
            LogUtil.log("[IotClass] boundOrUnboundMeshName: " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] boundOrUnboundMeshName RestClientException e");
        }
    }
};
