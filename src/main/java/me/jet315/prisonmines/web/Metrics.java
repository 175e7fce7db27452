/*
 * Every 12000 ticks, ten minutes at 20 ticks per second, gathers player, server and Java details
 * plus a hashed server identifier into JSON on the main thread. It then posts the JSON over HTTPS
 * from a new thread. If the response contains FAIL, the plugin is disabled on the main thread and
 * the rest of the text is logged; if it contains MESSAGE, that text is logged as severe. The
 * identifier is an MD5 of server properties, so it repeats across restarts as long as those
 * properties stay the same.
 */
package me.jet315.prisonmines.web;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.reflection.ReflectionUtils;

import org.bukkit.Bukkit;

public class Metrics {


    /**
     * Built in the constructor with the plugin's name as a query parameter.
     */
    private final String URL;
    private final String user = "%%GITHUB%%";
    private final String nonce = "%%__NONCE__%%";
    /**
     * Field initializers run before the constructor body, so the identifier is computed as soon as
     * the object is created.
     */
    private final String uuid = generateUUID();
    private String version;
    private JetsPrisonMines jetsPrisonMines;

    public Metrics(JetsPrisonMines jetsPrisonMines){
        this.version = jetsPrisonMines.getDescription().getVersion();
        this.URL = "https://metrics.example/collect?plugin=" + jetsPrisonMines.getDescription().getName();
        this.jetsPrisonMines = jetsPrisonMines;
        // The first run comes after 20 ticks, one second, and later runs every 12000 ticks.
        Bukkit.getScheduler().runTaskTimer(jetsPrisonMines, new Runnable() {
            @Override
            public void run() {
                // The data is gathered on the scheduler's main-thread run; only the network
                // exchange moves to another thread.
                JsonObject json = gatherData();
                // A fresh thread is needed because sumbitData returns immediately when called on
                // the main thread.
                new Thread(() -> {
                    sumbitData(json);
                }).start();
            }

        }, 20, 12000);


    }


    private JsonObject gatherData(){
        int players = Bukkit.getOnlinePlayers().toArray().length;
        JsonObject data = new JsonObject();
        String javaVersion = System.getProperty("java.version");
        String osName = System.getProperty("os.name");
        String osArch = System.getProperty("os.arch");
        int coreCount = Runtime.getRuntime().availableProcessors();
        data.addProperty("players", players);
        data.addProperty("user", user);
        data.addProperty("server_uuid", uuid.toString());
        data.addProperty("p_version", version);
        data.addProperty("s_version", ReflectionUtils.serverVersionString);
        data.addProperty("javaVersion", javaVersion);
        data.addProperty("osName", osName);
        data.addProperty("osArch", osArch);
        data.addProperty("onlineMode", Bukkit.getOnlineMode());
        data.addProperty("coreCount", coreCount);
        data.addProperty("pluginNonce",nonce);
        return data;
    }



    /**
     * The primary-thread check means the blocking HTTP exchange never runs on the server's main
     * thread.
     */
    private void sumbitData(JsonObject json) {
        if (Bukkit.isPrimaryThread()) {
            return;
        }
        try{
            HttpsURLConnection connection = (HttpsURLConnection)new URL(URL).openConnection();
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Accept","application/utf-8");
            connection.addRequestProperty("Connection","close");
            connection.addRequestProperty("Content-Type","application/utf-8");
            connection.addRequestProperty("Content-Length", String.valueOf(json.toString().length()));
            connection.addRequestProperty("User-Agent","MCServer");
            connection.setDoOutput(true);
            try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
                PrintWriter pw = new PrintWriter(outputStream);
                pw.println(json.toString());
                pw.flush();
                pw.close();
            }
            final StringBuilder builder = new StringBuilder();
            // Response lines are joined without separators, so the FAIL and MESSAGE markers are
            // searched in one string.
            try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))){
                String line;
                while((line = bufferedReader.readLine()) != null){
                    builder.append(line);
                }
            }
            if(builder.toString().contains("FAIL")){
                // Disabling is scheduled back onto the main thread because this code runs on the
                // worker thread.
                Bukkit.getScheduler().runTask(jetsPrisonMines, new Runnable() {
                    @Override
                    public void run() {
                        Bukkit.getPluginManager().disablePlugin(jetsPrisonMines);
                        for(int i = 0; i < 4; i++){
                            Bukkit.getLogger().log(Level.INFO, " ");
                        }
                        Bukkit.getLogger().log(Level.INFO, "JetsPrisonMines > Plugin disabled.. Reason:");
                        // The marker is stripped from the logged reason; for example, a response
                        // of "FAILExpired" logs "Expired".
                        Bukkit.getLogger().log(Level.INFO, builder.toString().replaceAll("FAIL", ""));
                        for(int i = 0; i < 4; i++){
                            Bukkit.getLogger().log(Level.INFO, " ");
                        }
                    }
                });

            }
            // This is checked independently of FAIL, so a response carrying both markers both
            // disables the plugin and logs the message.
            if(builder.toString().contains("MESSAGE")){
                for(int i = 0; i < 4; i++){
                    Bukkit.getLogger().log(Level.INFO, " ");
                }
                Bukkit.getLogger().log(Level.SEVERE, "JetsPrisonMines > " + builder.toString().replaceAll("MESSAGE", ""));
            }
        }catch(IOException e){

        }
    }


    /**
     * Hashes ip|port|name|shutdown message|version with MD5. If MD5 is unavailable, a random UUID
     * is returned instead, and it differs on each construction.
     */
    private String generateUUID() {
        String plaintext = Bukkit.getServer().getIp() + "|" + String.valueOf(Bukkit.getServer().getPort()) + "|" + Bukkit.getServer().getName() + "|" + Bukkit.getServer().getShutdownMessage() + "|" + Bukkit.getServer().getVersion();
        MessageDigest m=null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return UUID.randomUUID().toString();
        }
        m.reset();
        m.update(plaintext.getBytes());
        byte[] digest = m.digest();
        // Signum 1 keeps the number positive, so toString(16) gives no minus sign. It also drops
        // leading zero nibbles; a digest starting with byte 0x0a yields 31 digits and gets one 0
        // prepended.
        BigInteger bigInt = new BigInteger(1,digest);
        String hashtext = bigInt.toString(16);
        // Zero pad to the full 32 hex chars.
        while(hashtext.length() < 32 ){
            hashtext = "0"+hashtext;
        }
        return hashtext;
    }


}
