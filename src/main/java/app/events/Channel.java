/*
 * Serializable pair of channel name and code whose toString always reports a zero error count.
 */
package app.events;

import java.io.Serializable;

public final class Channel implements Serializable {
    public String name;
    public String code;

    @Override
    public final String toString() {
        return "Canal{" +
                "nombre='" + name + '\'' +
                ", code='" + code + '\'' +
                ", errores=0}";
    }
}
