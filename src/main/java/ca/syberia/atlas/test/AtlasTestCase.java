/*
 * Base class for the Atlas tests, adding assertion wrappers and control of the JVM default locale.
 * The verify methods hand the check to a helper that returns a failure message or null, and turn
 * both that message and any thrown exception into a JUnit failure. The locale setters call
 * Locale.setDefault, which is global to the JVM, so subclasses call saveCurrentLocale before
 * changing it and restoreSavedLocale afterwards.
 */
package ca.syberia.atlas.test;

import java.util.Locale;

import junit.framework.TestCase;

/**
 * This base class for all Atlas test cases contains Atlas test
 * utility methods.
 */
public abstract class AtlasTestCase extends TestCase {
    /**
     * Option value for the three-argument verifyGetSets; how it is read is up to FieldTestHelper.
     */
    public static final int VERIFY_OBSERVABLE = 1;
    /**
     * Written by saveCurrentLocale and read by restoreSavedLocale; null until the first save.
     */
    public Locale savedLocale;

    public AtlasTestCase(String name) {
        super(name);
    }

    /**
     * A non-null string from the helper is the failure text, and any exception thrown by the
     * helper is reported through fail with its toString.
     */
    public static void verifyGetSets(
        Object bean, Object[] setters, int options) {
        try {
            String failString =
                FieldTestHelper.verifyGetSets(
                    bean, setters, options);

            if (failString != null) {
                fail(failString);
            }
        }
        catch (Exception e) {
            fail(e.toString());
        }
    }

    public static void verifyGetSets(
        Object bean, Object[] setters) {
        try {
            String failString =
                FieldTestHelper.verifyGetSets(
                    bean, setters);

            if (failString != null) {
                fail(failString);
            }
        }
        catch (Exception e) {
            fail(e.toString());
        }
    }
    /**
     * props is handed to EqualsTestHelper as is; failures are reported the same way as in
     * verifyGetSets.
     */
    public static void verifyEquals(Object check, Object against, Object[] props) {
        try {
            String failString =
                EqualsTestHelper.verifyEquals(check, against, props);

            if (failString != null) {
                fail(failString);
            }
        }
        catch (Exception e) {
            fail(e.toString());
        }
    }

    /**
     * Sets the default locale to be English Canada.
     */
    public static void setLocaleEnglishCanada() {
        Locale.setDefault(Locale.CANADA);
    }

    /**
     * Sets the locale to be Spanish and Spain.  This is useful
     * for testing what happens in a locale where the decimal
     * seperator is a comma and the thousands separator is a period
     */
    public static void setLocaleSpanishSpain() {
        setLocale("es", "ES");
    }

    /**
     * Sets the default locale to be the specific language and
     * country.
     *
     * @param language The language to set, as determined by java.util.Locale.
     * @param country The country to set, as determined by java.util.Locale.
     */
    public static void setLocale(String language, String country)
    {
        // The locale is built from the codes as given; nothing here checks that the pair is known
        // to the platform.
        Locale loc = new Locale(language, country);
        Locale.setDefault(loc);
    }

    /**
     * This method saves the current locale to be returned to
     * in restoreSavedLocale().
     */
    public void saveCurrentLocale() {
        savedLocale = Locale.getDefault();
    }

    /**
     * This method restores the most recent locale saved
     * in a call to saveCurrentLocale.
     */
    public void restoreSavedLocale() {
        // Without an earlier save there is nothing to restore, so the default locale is left as it
        // is.
        if (savedLocale == null) {
            return;
        }
        Locale.setDefault(savedLocale);
    }
}
