/*
 * Renames a device, identified by Bluetooth MAC within a mesh, by posting the mesh name, MAC, new
 * lamp name and freshTime to the server as a form. An offline record holding the same values is
 * saved before the request and removed after the request returns. A RestClientException leaves
 * that record stored. Completion goes to the static DeviceController.callback.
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

final class RenameBleTask implements Runnable {
    final String meshName;
    final String blueMac;
    final String lampName;
    final long freshTime;

    RenameBleTask(String meshName, String blueMac, String lampName, long freshTime) {
        this.meshName = meshName;
        this.blueMac = blueMac;
        this.lampName = lampName;
        this.freshTime = freshTime;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        //其他类的转换
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("mesh_name", meshName);
        // Appending "" turns a null MAC into the text "null" instead of a null form value.
        map.add("blue_mac", blueMac + "");
        map.add("lamp_name", lampName);
        map.add("fresh_time", freshTime + "");

        // Three String arguments in a row: the lamp name comes second and the MAC third, so
        // swapping them would still compile.
        GroupInfoOfflineTab offlineData = new GroupInfoOfflineTab(meshName, lampName, blueMac, freshTime);

        GroupSqlSync.saveOfflineData(offlineData);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/renameItem", map, String.class);
            // onDone fires for any reply, because its content is not checked.
            if (DeviceController.callback != null) {
                DeviceController.callback.onDone();
            }

            // Reached only when the post returned without a RestClientException.
            GroupSqlSync.deleteOfflineData(offlineData);

            LogUtil.log("[IotClass] renameBle: " + str);

        } catch (RestClientException e) {
            LogUtil.log("[IotClass] renameBle RestClientException e");
        }
    }
}
