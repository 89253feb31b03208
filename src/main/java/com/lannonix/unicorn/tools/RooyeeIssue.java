/*
 * Builds a JSON issue of the form {"issue":{...}} and posts it over HTTP with basic authentication
 * on a new background thread. The setters write into issueObject, which the constructor nests
 * inside jsonRoot, so both hold the same object; setUrl and setHttpBasicAuth only store fields
 * that the worker reads when it runs. Set everything before calling sendReport, because the body
 * is serialized later on the worker thread. Nothing comes back to the caller: the status code and
 * any exception stay inside the worker.
 */
package com.lannonix.unicorn.tools;

import android.util.Base64;

import com.lannonix.unicorn.logs.RyLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RooyeeIssue {
    private String url;
    private String username;
    private String password;

    private JSONObject jsonRoot = new JSONObject();
    private JSONObject issueObject = new JSONObject();

    public RooyeeIssue() {
        try {
            jsonRoot.put("issue", issueObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSubject(String subject) {
        try {
            // org.json's put removes the key when the value is null, so passing null drops the
            // field from the report instead of sending a JSON null.
            issueObject.put("subject", subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPriorityId(String priorityId) {
        try {
            // The id is stored and sent as a JSON string, not a number.
            issueObject.put("priority_id", priorityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProjectId(String projectId) {
        try {
            issueObject.put("project_id", projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDescription(String description) {
        try {
            issueObject.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The issue tracker's address, where sendReport posts.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpBasicAuth(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void sendReport() {
        // Each call starts its own thread over the same jsonRoot, so calling twice posts whatever
        // the issue holds at the moment each worker serializes it.
        new Thread(new IssueSender(jsonRoot)).start();
    }

    class IssueSender implements Runnable {
        private JSONObject obj;

        public IssueSender(JSONObject obj) {
            this.obj = obj;

        }

        public void run() {
            HttpURLConnection conn = null;

            try {
                obj.put("issue", issueObject);
                String content1 = obj.toString();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String auth = String.format("%s:%s", username, password);
                String basic = "Basic "
                        + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", basic);
                // setRequestProperty replaces the earlier value for the same key, so the body goes
                // out labelled application/json.
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(3000);// 设置连接超时为3秒
                RyLog.d("connected!!");
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // getOutputStream opens the connection; the JSON text is written as UTF-8 bytes.
                dos.write(content1.getBytes("UTF-8"));
                dos.flush();
                dos.close();
                // getResponseCode finishes the request and blocks until the status line arrives.
                int code = conn.getResponseCode();

                // Only 201 Created leads to reading the response; any other status ends the run
                // without a log line.
                if (code == HttpURLConnection.HTTP_CREATED) {
                    // 成功，获取数据流
                    InputStream is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                    br.close();
                }
            } catch (Exception e) {
                // A null or malformed url makes new URL throw here; like every other error in the
                // worker, it is only printed.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // 断开连接
                    conn.disconnect();
                }
            }
        }
    }
}
