/*
 * Launches the app, checks that the business form is on top with Title and Email filled and the
 * bottom bar gone, then draws the whole window into a PNG.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the README's start command runs this, and the screen lands in target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {
    @Test
    public void startsOnTheFilledFormWithTheBottomBarHidden() throws Exception {
        launch();
        assertTrue(topFragment() instanceof BusinessFormActivity);
        assertEquals(server.getProfile().get("title").getAsString(), field("Title").getText().toString());
        assertEquals("sara@example.com", field("Email").getText().toString());
        View content = activity.findViewById(android.R.id.content);
        // Reaches the bottom bar by position: the second child of the content view's first child;
        // reordering that layout breaks this cast or index.
        View bottomBar = ((android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0)).getChildAt(1);
        assertEquals(View.GONE, bottomBar.getVisibility());

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
