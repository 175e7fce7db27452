/*
 * Pastes and saves WorldEdit schematics without compiling against WorldEdit. Each WorldEdit class
 * is looked up by a name relative to com.sk89q.worldedit, and its members are invoked by
 * reflection. The stored version character picks between two APIs: with '6', pasting uses a
 * BlockVector built by constructor and flushQueue; any other value uses BlockVector3.at and
 * flushSession. For the newer API, getClipboardWriter produces the writer that writeSchematic uses
 * and closes. For the older one, getSchematicFormat supplies the format object that
 * getCuboidClipboard loads from, and the loaded clipboard goes to pasteSchematic6.
 */
package me.jet315.prisonmines.schematic;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipFile;

import org.bukkit.Location;

public class WEReflection {

    /**
     * This is only ever compared against '6' in this class, so every other character selects the
     * newer API branch.
     */
    private final char weVersion;

    public WEReflection(final char weVersion){
        this.weVersion = weVersion;
    }

    /**
     * Reads the file as a Sponge schematic and wraps the clipboard in a ClipboardHolder. It then
     * builds a paste into the edit session at the location's block coordinates, runs it with
     * Operations.complete and finally flushes the session.
     */
    public void pasteSchematic7(final File schematicFile,final Object editSession,final Location loc) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, FileNotFoundException, InstantiationException, NoSuchFieldException, IOException {
        Class<?> builtInClipboardFormat = getWEClass("extent.clipboard.io.BuiltInClipboardFormat");
        Field spongeSchematic = builtInClipboardFormat.getDeclaredField("SPONGE_SCHEMATIC");
        spongeSchematic.setAccessible(true);
        // The field is a static enum constant, so it is read with a null receiver.
        Object clipboardFormatObj = spongeSchematic.get(null);
        Method getReader = clipboardFormatObj.getClass().getMethod("getReader",InputStream.class);
        getReader.setAccessible(true);
        Object clipboardObj;
        // The file is closed once the clipboard is read.
        try (FileInputStream inputStream = new FileInputStream(schematicFile)) {
            Object clipboardReaderObj = getReader.invoke(clipboardFormatObj,inputStream);
            Method read = clipboardReaderObj.getClass().getMethod("read");
            //Get read clipboard
            clipboardObj = read.invoke(clipboardReaderObj);
        }

        Class<?> clipboardHolderClass = getWEClass("session.ClipboardHolder");
        // The constructor is matched on the Clipboard interface rather than the clipboard's
        // concrete class, because getDeclaredConstructor needs the exact declared parameter type.
        Object clipboardHolderObj = clipboardHolderClass.getDeclaredConstructor(getWEClass("extent.clipboard.Clipboard")).newInstance(clipboardObj);
        Method createPaste = clipboardHolderClass.getDeclaredMethod("createPaste",getWEClass("extent.Extent"));

        // The edit session serves as the Extent that the paste writes into.
        Object pasteBuilderObj = createPaste.invoke(clipboardHolderObj,editSession);
        Object blockVector = getBlockVector(loc);

        //FAWE declares 'to' with the vector's superclass
        Method pasteBuilderTo = pasteBuilderObj.getClass().getMethod("to",SchematicManager.isFAWE ? blockVector.getClass().getSuperclass() : blockVector.getClass());
        // Each builder call returns a builder, and the returned object is kept so the next method
        // is looked up on it.
        pasteBuilderObj = pasteBuilderTo.invoke(pasteBuilderObj,blockVector);
        Method ignoreAirBlocks = pasteBuilderObj.getClass().getMethod("ignoreAirBlocks",boolean.class);
        // Passing false means air blocks in the schematic are pasted too, overwriting whatever
        // occupies those positions.
        pasteBuilderObj = ignoreAirBlocks.invoke(pasteBuilderObj,false);
        Method build = pasteBuilderObj.getClass().getMethod("build");

        Object operationObj = build.invoke(pasteBuilderObj);
        Class<?> operationsClass = getWEClass("function.operation.Operations");
        Method complete = operationsClass.getMethod("complete",getWEClass("function.operation.Operation"));
        complete.invoke(null,operationObj);

        flushEditSession(editSession);
    }

    /**
     * Returns a Sponge schematic writer over a new stream to the file, which creates or truncates
     * it. The stream stays open until the writer is closed, which writeSchematic does.
     */
    public Object getClipboardWriter(final File file) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, FileNotFoundException, InvocationTargetException {
        Class<?> builtInClipboardFormat = getWEClass("extent.clipboard.io.BuiltInClipboardFormat");
        Field spongeSchematic = builtInClipboardFormat.getDeclaredField("SPONGE_SCHEMATIC");
        spongeSchematic.setAccessible(true);
        Object spongeSchematicObj = spongeSchematic.get(null);

        // getWriter is looked up on the enum class itself and then invoked on the SPONGE_SCHEMATIC
        // constant.
        Method getWriter = builtInClipboardFormat.getMethod("getWriter",OutputStream.class);
        getWriter.setAccessible(true);

        return getWriter.invoke(spongeSchematicObj,new FileOutputStream(file));
    }

    public void writeSchematic(final Object clipboardHolder,final Object clipboardWriter) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> clipboardWriterClass = clipboardWriter.getClass();

        Method getClipboard = clipboardHolder.getClass().getMethod("getClipboard");
        // write is matched on the Clipboard interface, so public lookup finds it whatever the
        // writer's concrete type is.
        clipboardWriterClass.getMethod("write",getWEClass("extent.clipboard.Clipboard")).invoke(clipboardWriter,getClipboard.invoke(clipboardHolder));
        clipboardWriter.getClass().getMethod("close").invoke(clipboardWriter);
    }

    /**
     * Loads the file through the load(File) method of the given format object, such as the one
     * returned by getSchematicFormat.
     */
    public Object getCuboidClipboard(final Object schematicFormatObj,final File schematicFile) throws NoSuchMethodException, IllegalArgumentException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        Class<?> schematicFormat = schematicFormatObj.getClass();
        Method load = schematicFormat.getMethod("load",File.class);
        return load.invoke(schematicFormatObj,schematicFile);
    }

    /**
     * Writes the holder's clipboard in the legacy SCHEMATIC format with the two-argument write
     * that also takes WorldData. The file stream, the buffer over it and the writer are all
     * registered with a WorldEdit Closer, so the single close call at the end releases all three.
     */
    public void saveSchematic(final Object clipboardHolder,final File file) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {

        Class<?> clipboardFormatClass = getWEClass("extent.clipboard.io.ClipboardFormat");
        Field schematic = clipboardFormatClass.getDeclaredField("SCHEMATIC");
        Object clipboardFormatObj = schematic.get(null);
        Class<?> closerClass = getWEClass("util.io.Closer");
        Method create = closerClass.getDeclaredMethod("create");
        create.setAccessible(true);
        Object closerObj = create.invoke(null);
        // Closer declares more than one register method, so the right one is found by scanning
        // rather than by signature.
        Method register = getRegisterMethod(closerClass);
        register.setAccessible(true);
        // The cast relies on register handing back the same object it was given, which lets each
        // stream be wrapped by the next.
        FileOutputStream fileOutputStream= (FileOutputStream) register.invoke(closerObj, new FileOutputStream(file));
        BufferedOutputStream bufferedOutputStream = (BufferedOutputStream) register.invoke(closerObj,new BufferedOutputStream(fileOutputStream));
        Method getWriter = clipboardFormatClass.getMethod("getWriter",OutputStream.class);

        Object clipboardWriterObj = register.invoke(closerObj,getWriter.invoke(clipboardFormatObj,bufferedOutputStream));
        // getDeclaredMethod only finds write if the writer's concrete class declares it itself;
        // inherited methods are not searched.
        Method write = clipboardWriterObj.getClass().getDeclaredMethod("write", getWEClass("extent.clipboard.Clipboard"),getWEClass("world.registry.WorldData"));

        Method getWorldData = clipboardHolder.getClass().getMethod("getWorldData");

        Method getClipboard = clipboardHolder.getClass().getMethod("getClipboard");

        write.invoke(clipboardWriterObj, getClipboard.invoke(clipboardHolder), getWorldData.invoke(clipboardHolder));

        closerClass.getDeclaredMethod("close").invoke(closerObj);

    }

    /**
     * Asks the static SchematicFormat.getFormat to choose a format for the file, invoking it with
     * a null receiver.
     */
    public Object getSchematicFormat(final File file) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> schematicFormat = getWEClass("schematic.SchematicFormat");
        Method getFormat = schematicFormat.getMethod("getFormat",File.class);
        return getFormat.invoke(null,file);
    }

    /**
     * Legacy paste: calls paste(EditSession, Vector, boolean) with the vector from getBlockVector
     * as the origin and false as the flag, then flushes the session.
     */
    public void pasteSchematic6(final Object cuboidClipboard, final Object editSession,final Location loc) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        Class<?> cuboidClipboardClass = cuboidClipboard.getClass();
        Method paste = cuboidClipboardClass.getMethod("paste",getWEClass("EditSession"),getWEClass("Vector"),boolean.class);
        paste.invoke(cuboidClipboard,editSession,getBlockVector(loc),false);
        flushEditSession(editSession);
    }

    /**
     * Version 6 sessions are flushed with flushQueue, and every other version with flushSession.
     */
    private void flushEditSession(final Object editSession) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> editSessionClass = editSession.getClass();
        if(weVersion == '6'){
            editSessionClass.getMethod("flushQueue").invoke(editSession);
        }
        else{
            editSessionClass.getMethod("flushSession").invoke(editSession);
        }
    }

    /**
     * Bukkit's getBlockX/Y/Z floor the coordinates, so x = 10.7 becomes 10 and x = -0.5 becomes -1
     * before the vector is built.
     */
    private Object getBlockVector(final Location loc) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if(weVersion == '6'){
            ///Initialize a new BlockVector object
            Class<?> blockVector = getWEClass("BlockVector");
            return blockVector.getDeclaredConstructor(int.class,int.class,int.class).newInstance(loc.getBlockX(),loc.getBlockY(),loc.getBlockZ());
        }else{
            //Initialize a new BlockVector3 object
            Class<?> blockVector = getWEClass("math.BlockVector3");
            // BlockVector3 is created through its static factory at, not through a constructor.
            Method at = blockVector.getMethod("at",int.class,int.class,int.class);
            return at.invoke(null,loc.getBlockX(),loc.getBlockY(),loc.getBlockZ());
        }
    }

    /**
     * Returns a declared method named register whose return type is not ZipFile, or null when none
     * qualifies. If several match, the order of getDeclaredMethods decides which one wins.
     */
    private Method getRegisterMethod(final Class<?> clazz){
        for(Method method : clazz.getDeclaredMethods()){
            if(method.getName().equals("register") && method.getReturnType() != ZipFile.class){
                return method;
            }
        }
        return null;
    }

    /**
     * Prefixes the root package, so "math.BlockVector3" resolves to
     * com.sk89q.worldedit.math.BlockVector3. A missing class has its stack trace printed, and the
     * method returns null.
     */
    public Class<?> getWEClass(final String name){
        try {
            return Class.forName("com.sk89q.worldedit." + name );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
