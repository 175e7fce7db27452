/*
 * Works out the running server's version once, during static initialisation, and publishes it
 * through public static fields, next to two null-returning reflection lookups. The version comes
 * from the last segment of the server class's package name, matched by prefix against each
 * supported version.
 */
package me.jet315.prisonmines.reflection;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class ReflectionUtils {

    /**
     * Text after the last dot of the server class's package, e.g. a package ending in ".v1_16_R3"
     * gives "v1_16_R3", which the static block below matches as MC1_16.
     */
    public static String serverVersionString = Bukkit.getServer().getClass().getPackage().getName().substring(Bukkit.getServer().getClass().getPackage().getName().lastIndexOf('.') + 1);
    /**
     * Stays MC1_8, with both flags false, when none of the prefixes below matches.
     */
    public static MinecraftVersion mcVersion = MinecraftVersion.MC1_8;
    /**
     * True for 1.13 and every later branch below; isOldMC is true only for the 1.8 branch.
     */
    public static boolean isNewVersion = false;
    public static boolean isOldMC = false;

    public ReflectionUtils(){

    }

    static{

        if(serverVersionString.startsWith("v1_8")){
            isOldMC = true;
            mcVersion =  MinecraftVersion.MC1_8;
        } else if(serverVersionString.startsWith("v1_9")){
            mcVersion =  MinecraftVersion.MC1_9;
        } else if(serverVersionString.startsWith("v1_10")){
            mcVersion =  MinecraftVersion.MC1_10;
        } else if(serverVersionString.startsWith("v1_11")){
            mcVersion =  MinecraftVersion.MC1_11;
        } else if(serverVersionString.startsWith("v1_12")){
            mcVersion =  MinecraftVersion.MC1_12;
        } else if(serverVersionString.startsWith("v1_13")){
            mcVersion =  MinecraftVersion.MC1_13;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_14")){
            mcVersion =  MinecraftVersion.MC1_14;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_15")){
            mcVersion = MinecraftVersion.MC1_15;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_16")){
            mcVersion = MinecraftVersion.MC1_16;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_17")){
            mcVersion = MinecraftVersion.MC1_17;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_18")){
            mcVersion = MinecraftVersion.MC1_18;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_19")){
            mcVersion = MinecraftVersion.MC1_19;
            isNewVersion = true;
        } else if(serverVersionString.startsWith("v1_20")){
            mcVersion = MinecraftVersion.MC1_20;
            isNewVersion = true;
        }

    }

    /**
     * Looks only at methods declared on clazz itself, not inherited ones, and returns the first
     * whose name matches ignoring case; with overloads, which one comes first depends on
     * getDeclaredMethods order.
     */
    public static Method getMethod(Class clazz, String methodName){
        for(Method method : clazz.getDeclaredMethods()){
            if(method.getName().equalsIgnoreCase(methodName)){
                return method;
            }
        }
        return null;
    }

    /**
     * Prints the stack trace and returns null when no class has that fully qualified name.
     */
    public static Class getClass(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
