/*
 * There is one instance per process, and its fields are public and mutable. Any screen can read
 * and write them through the application context for as long as the process lives.
 */
package com.taltedor.duckvision;

import android.app.Application;

/**
 * The application: holds, for the whole process, the settings that remote config gives
 * (eleccionActivity fills them; the earlier-version screens read them). null means not set yet.
 */
public class datosGenerales extends Application {
    /** JDBC URL of the database. */
    public String dbUrl;
    public String dbUser;
    public String dbPassword;
    /** Text shown while the lists load. */
    public String loadingText;
    public String iptvUrl;
    public String iptvUser;
    public String iptvPassword;
}
