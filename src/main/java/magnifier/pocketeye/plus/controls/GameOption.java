package magnifier.pocketeye.plus.controls;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Game settings stored as seven ints: a version, then score, level, speed, bestScore, lives and
 * size.
 */
public class GameOption {
    public int level;
    public int score;
    public int bestScore;
    public int lives;
    public int speed;
    public int size;

    /**
     * Defaults used when no saved data exists: speed 90 and size 24, all other fields 0.
     */
    public GameOption(){
        score = 0;
        level = 0;
        speed = 90;
        bestScore = 0;
        lives = 0;
        size = 24;
    }

    /**
     * The read order must match save exactly. If the stream ends partway, the fields read so far
     * keep their new values and the rest keep their old ones.
     */
    public void load(DataInputStream dataInputStream){
        try {
            // get the version
            dataInputStream.readInt();
            score = dataInputStream.readInt();
            level = dataInputStream.readInt();
            speed = dataInputStream.readInt();
            bestScore = dataInputStream.readInt();
            lives = dataInputStream.readInt();
            size = dataInputStream.readInt();
        } catch (IOException exception) {
            Log.d("abcd", "GameOption load exception : " + exception.getMessage());
        }
    }

    public void save(DataOutputStream dataOutputStream){
        try {
            // Format version 1. load reads it but does not check it.
            dataOutputStream.writeInt(1);
            dataOutputStream.writeInt(score);
            dataOutputStream.writeInt(level);
            dataOutputStream.writeInt(speed);
            dataOutputStream.writeInt(bestScore);
            dataOutputStream.writeInt(lives);
            dataOutputStream.writeInt(size);
        } catch (IOException exception) {
            Log.d("abcd", "GameOption save exception : " + exception.getMessage());
        }
    }
}
