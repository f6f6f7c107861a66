/*
 * Persists a map of game info keyed by string to "game.data" in the app's files directory using
 * Java object serialization. The single instance is built by the holder class the first time
 * getInstance or Holder.get is called. load returns null when readBytes gives null or
 * deserialization fails. update writes the whole map and does nothing for a null map.
 */
package h.n.a.b.gamedata;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;

import ncg.sdk.core.GameCenterConfig;
import download.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class GameInfoStore {

    private File dataFile;

    private GameInfoStore() {
        // Needs GameCenterConfig's application to be set before the first getInstance call.
        dataFile = new File(GameCenterConfig.getApplication().getFilesDir(), "game.data");
    }

    public static class Holder {
        private static final GameInfoStore instance = new GameInfoStore();

        private Holder() {}

        public static GameInfoStore get() {
            return instance;
        }
    }

    public static GameInfoStore getInstance(){
        return Holder.get();
    }

    public HashMap<String, NCGGameInfo> load() {
        return deserialize(FileUtils.readBytes(dataFile));
    }

    public void update(HashMap<String, NCGGameInfo> gameMap) {
        if (gameMap == null) {
            return;
        }
        byte[] bytes = serialize(gameMap);
        FileUtils.writeBytes(dataFile, bytes);
    }

    private byte[] serialize(final HashMap<String, NCGGameInfo> map) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteStream);
            objectOutputStream.writeObject(map);
            // Closing the object stream flushes its buffered bytes; closing ByteArrayOutputStream
            // has no effect, so toByteArray still returns the data.
            objectOutputStream.close();
            byteStream.close();
            return byteStream.toByteArray();
        } catch (IOException ignored) {
            // On a write error the result is null, which update passes on to writeBytes.
            return null;
        }
    }

    private static HashMap<String, NCGGameInfo> deserialize(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteStream);
            final HashMap<String, NCGGameInfo> map = (HashMap<String, NCGGameInfo>) objectInputStream.readObject();
            objectInputStream.close();
            byteStream.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
            return null;
        }
    }
}
