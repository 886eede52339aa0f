/*
 * Asks the server to reset a device identified by Bluetooth MAC, posting the MAC and freshTime as
 * a form. An offline record is saved before the request and deleted once the request returns.
 * Completion goes to the static DeviceController.callback. A failed request leaves the record
 * stored and is only logged.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class ResetBleTask implements Runnable {
    final String blueMac;
    final long freshTime;

    ResetBleTask(String blueMac, long freshTime) {
        this.blueMac = blueMac;
        this.freshTime = freshTime;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // Appending "" turns a null MAC into the text "null" instead of a null form value.
        map.add("blue_mac", blueMac + "");
        map.add("fresh_time", freshTime + "");

        // Uses the two-argument constructor, since only the MAC and time apply to a reset.
        GroupInfoOfflineTab offlineData = new GroupInfoOfflineTab(blueMac, freshTime);

        GroupSqlSync.saveOfflineData(offlineData);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/resetItem", map, String.class);
            if (DeviceController.callback != null) {
                // Fires for any reply, because the reply is not parsed.
                DeviceController.callback.onDone();
            }

            GroupSqlSync.deleteOfflineData(offlineData);

            // The log text says renameGroup, so this task's entries appear under that name.
            LogUtil.log("[IotClass] renameGroup: " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] renameGroup RestClientException e");
        }
    }
}
