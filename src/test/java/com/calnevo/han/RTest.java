package com.calnevo.han;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The framework's code reads its resources through the given com.calnevo.han.R, while aapt builds
 * one resource table for the app: every framework resource the build defines must keep its given
 * id there (res/values/public.xml), styleable arrays and indices included.
 */
public class RTest {

    @Test
    public void frameworkResourcesKeepTheirGivenIdsInTheBuiltTable() throws Exception {
        int compared = 0;
        for (Class<?> given : R.class.getDeclaredClasses()) {
            Class<?> built;
            try {
                built = Class.forName("com.selberia.han.twitterforpolaris.R$" + given.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : given.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Field builtField;
                try {
                    builtField = built.getField(field.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                String name = given.getSimpleName() + "." + field.getName();
                if (field.getType() == int[].class) {
                    assertArrayEquals(name, (int[]) field.get(null), (int[]) builtField.get(null));
                } else {
                    assertEquals(name, field.getInt(null), builtField.getInt(null));
                }
                compared++;
            }
        }
        // The strings, layouts, ids, styleables and the rest the framework uses.
        assertTrue("compared " + compared, compared > 600);
    }
}
