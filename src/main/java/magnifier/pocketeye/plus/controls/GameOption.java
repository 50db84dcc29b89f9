package magnifier.pocketeye.plus.controls;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The magnifier's state, stored as seven ints: a version, then the exit count, the rated flag, the
 * view rotation, the torch flag, the filter index and the zoom.
 */
public class GameOption {
    public int rated;
    public int exitCount;
    public int torch;
    public int filter;
    public int rotation;
    public int zoom;

    /**
     * Defaults used when no saved data exists: rotation 90 and zoom 24, all other fields 0.
     */
    public GameOption(){
        exitCount = 0;
        rated = 0;
        rotation = 90;
        torch = 0;
        filter = 0;
        zoom = 24;
    }

    /**
     * The read order must match save exactly. If the stream ends partway, the fields read so far
     * keep their new values and the rest keep their old ones.
     */
    public void load(DataInputStream dataInputStream){
        try {
            // get the version
            dataInputStream.readInt();
            exitCount = dataInputStream.readInt();
            rated = dataInputStream.readInt();
            rotation = dataInputStream.readInt();
            torch = dataInputStream.readInt();
            filter = dataInputStream.readInt();
            zoom = dataInputStream.readInt();
        } catch (IOException exception) {
            Log.d("GameOption", "GameOption load exception : " + exception.getMessage());
        }
    }

    public void save(DataOutputStream dataOutputStream){
        try {
            // Format version 1. load reads it but does not check it.
            dataOutputStream.writeInt(1);
            dataOutputStream.writeInt(exitCount);
            dataOutputStream.writeInt(rated);
            dataOutputStream.writeInt(rotation);
            dataOutputStream.writeInt(torch);
            dataOutputStream.writeInt(filter);
            dataOutputStream.writeInt(zoom);
        } catch (IOException exception) {
            Log.d("GameOption", "GameOption save exception : " + exception.getMessage());
        }
    }
}
