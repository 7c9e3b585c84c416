/*
 * Collects request parameters in three concurrent maps: plain strings, file uploads and lists with
 * several values. It renders them as a URL-encoded query string for GET, a body entity for POST,
 * or a readable string for logs. The body is a MultipartEntity when any file parameter is present
 * and a UTF-8 form-encoded entity otherwise. The maps iterate in no set order, so parameter order
 * in the output can differ from insertion order.
 */
package com.raltalia.neartour.http2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    private static String CHARSET = "UTF-8";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why put filters them out.
     */
    protected ConcurrentHashMap<String, String> stringParams;
    protected ConcurrentHashMap<String, FileParam> fileParams;
    protected ConcurrentHashMap<String, ArrayList<String>> listParams;

    public RequestParams() {
        init();
    }

    private void init(){
        stringParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileParam>();
        listParams = new ConcurrentHashMap<String, ArrayList<String>>();
    }

    /**
     * With files present, the string parts go first, then the file parts, then each list value as
     * its own part under its shared key.
     */
    public HttpEntity getEntity(){
        HttpEntity entity = null;
        if(!fileParams.isEmpty()){
            MultipartEntity multipartEntity = new MultipartEntity();

            // Add string params
            for(ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
                multipartEntity.addPart(entry.getKey(), entry.getValue());
            }

            // Add file params
            int currentIndex = 0;
            // Counts every file entry, including those skipped below for a null stream, so isLast
            // reflects position in iteration order.
            int lastIndex = fileParams.entrySet().size() - 1;
            for(ConcurrentHashMap.Entry<String, FileParam> entry : fileParams.entrySet()) {
                FileParam fileOption = entry.getValue();
                // A file entry without a stream adds no part but still advances currentIndex.
                if(fileOption.inputStream != null) {
                    boolean isLast = currentIndex == lastIndex;
                    if(fileOption.contentType != null) {
                        multipartEntity.addFilePart(entry.getKey(), fileOption.getFileName(), fileOption.inputStream, fileOption.contentType, isLast);
                    } else {
                        multipartEntity.addFilePart(entry.getKey(), fileOption.getFileName(), fileOption.inputStream, isLast);
                    }
                }
                currentIndex++;
            }

            // Add list params
            for(ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet()) {
                for(String stringValue : entry.getValue()) {
                    multipartEntity.addPart(entry.getKey(), stringValue);
                }
            }
            entity = multipartEntity;
        }else {
            try {
                entity = new UrlEncodedFormEntity(toNameValuePairs(), CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * A null key or value is ignored. Putting an existing key again overwrites it, so the last put
     * wins.
     */
    public void put(String key, String value) {
        if(key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    /**
     * String parameters come first, then one pair per list value, so a list key repeats once for
     * each of its values. File parameters are left out.
     */
    protected List<BasicNameValuePair> toNameValuePairs() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

        for(ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        for(ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet()) {
            for(String value : entry.getValue()) {
                params.add(new BasicNameValuePair(entry.getKey(), value));
            }
        }

        return params;
    }

    /**
     * Pairs are URL-encoded as UTF-8. For example, key args with value {"a":1} gives
     * args=%7B%22a%22%3A1%7D.
     */
    public String getParamString(){
        return URLEncodedUtils.format(toNameValuePairs(), CHARSET);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for(ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
            if(result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for(ConcurrentHashMap.Entry<String, FileParam> entry : fileParams.entrySet()) {
            if(result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        for(ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet()) {
            if(result.length() > 0)
                result.append("&");

            ArrayList<String> values = entry.getValue();
            for(String value : values) {
                // Puts "&" between values of one list; the first value gets its separator from the
                // check above.
                if(values.indexOf(value) != 0)
                    result.append("&");
                result.append(entry.getKey());
                result.append("=");
                result.append(value);
            }
        }

        return result.toString();
    }
}
