/*
 * Serializable record of one channel. setUrls stores the stream URLs and, alongside them, a
 * parallel domains array that holds one host-and-port string per URL.
 */
package app.events;

import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;

public final class Channel2 implements Serializable {
    public String id;
    public String channelId;
    public String name;
    public String category;
    public String[] urls;
    public String[] domains;
    public String logo;


    @Override
    public final String toString() {
        return "CanalIPTV{" +
                "id='" + id + '\'' +
                ", nombre='" + name + '\'' +
                ", categoria='" + category + '\'' +
                ", Id_canal='" + channelId + '\'' +
                ", urls=" + Arrays.toString(urls) +
                ", dominio=" + Arrays.toString(domains) +
                ", logo='" + logo + '\'' +
                '}';
    }
    public final void setUrls(String[] urls) {
        this.urls = urls;
        this.domains = new String[urls.length];
        try {
            for (int i = 0; i < urls.length; i++) {
                String urlcompleta = urls[i];
                URL url = new URL(urlcompleta);
                String domain = url.getHost();
                String dominio = domain + (url.getPort() != -1 ? ":" + url.getPort() : "");
                domains[i] = dominio;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
