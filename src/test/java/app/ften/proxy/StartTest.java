package app.ften.proxy;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.ften.proxy.utils.AppConfigs;
import com.alvoria.f10vpn.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: the app from MainApplication and MainActivity to home, saved as target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startReachesHomeWithApiData() throws Exception {
        MainActivity activity = home();
        assertEquals(1000, AppConfigs.APPLICATION_LOAD_TIME);
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.fh_tv_server_name)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
