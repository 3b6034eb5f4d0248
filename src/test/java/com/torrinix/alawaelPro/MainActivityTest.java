/*
 * Checks what the start screen loads into Global: nine materials, defaults of 1 for exercise, math
 * level and sound, class 0 and two class names, and that recreating the screen leaves each static
 * list with one entry per material and class rather than appending them again.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startLoadsMaterialsDefaultsAndClasses() {
        start();

        assertEquals(9, Global.materName.size());
        assertEquals("4", Global.materNO.get(3));
        assertEquals("اللغة الإنجليزية", Global.materName.get(3));
        assertEquals(1, Global.ExcerNo);
        assertEquals(1, Global.MathLevel);
        assertEquals(1, Global.SoundMute);
        assertEquals(0, Global.ClassNo);
        assertEquals(2, Global.ClassName.size());
    }

    @Test
    public void recreatedStartScreenListsEachMaterialAndClassOnce() {
        Robolectric.buildActivity(MainActivity.class).setup().recreate();

        assertEquals(9, Global.materName.size());
        assertEquals(9, Global.materNO.size());
        assertEquals(2, Global.ClassName.size());
    }
}
