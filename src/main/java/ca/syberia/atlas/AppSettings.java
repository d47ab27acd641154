/*
 * Holds the application's user preferences as one tree: a top-level object owning six inner groups
 * for directories, display, toolbar, event times, FIR filtering and location settings. Each group
 * keeps its values in private fields, calls setChanged when they are edited, and reads and writes
 * itself under its own named page of a Settings store. The outer object registers every group with
 * observeHierarchalObservable, opens the shared "AppSettings" page, and forwards read, save, clone
 * and set calls to each group in turn. The static instance method hands out one lazily created
 * object, while clone and set let callers make an editable copy and later copy it back.
 */
package ca.syberia.atlas;

import java.io.Serializable;
import java.text.ParseException;

/**
 * The groups are public inner (non-static) classes, so each one can only be created through an
 * enclosing AppSettings. The field initializers below build the six default groups before the
 * constructor body runs.
 */
public class AppSettings extends HierarchalObservable implements Serializable {
    /**
     * Shared object returned by instance(); null until the first call.
     */
    private static AppSettings curInstance = null;

    /**
     * The field initializers have already created the six groups, so the constructor only
     * registers them. The final clearChanged resets the changed state, so a freshly built object
     * starts out unchanged.
     */
    public AppSettings() {
        observeHierarchalObservable(directory);
        observeHierarchalObservable(display);
        observeHierarchalObservable(toolbar);
        observeHierarchalObservable(event);
        observeHierarchalObservable(filter);
        observeHierarchalObservable(location);
        clearChanged();
    }

    /**
     * A null store, or a false result from openPage, leaves every group at its current values.
     * Each group then opens and closes its own named page before the closePage at the end, so
     * every openPage is paired with one closePage.
     */
    public void readSettings(Settings properties) {
        if (properties == null) {
            return;
        }
        if (properties.openPage("AppSettings", false) == false) {
            return;
        }
        display.readSettings(properties);
        directory.readSettings(properties);
        toolbar.readSettings(properties);
        event.readSettings(properties);
        filter.readSettings(properties);
        location.readSettings(properties);
        properties.closePage();
    }

    /**
     * Passes true to openPage, where readSettings passes false and stops on a false result. The
     * return value is ignored here.
     */
    public void saveSettings(Settings properties) {
        if (properties == null) {
            return;
        }
        if (properties == null) {
            return;
        }
        properties.openPage("AppSettings", true);
        display.saveSettings(properties);
        directory.saveSettings(properties);
        toolbar.saveSettings(properties);
        event.saveSettings(properties);
        filter.saveSettings(properties);
        location.saveSettings(properties);
        properties.closePage();
    }

    /**
     * Builds a copy with separate group objects. The new AppSettings first creates and registers
     * default groups, then each one is replaced by the matching group's own clone. Edits to the
     * copy therefore do not reach this instance until set is called. Location's clone differs, as
     * noted at its method.
     */
    public Object clone() {
        AppSettings copy = new AppSettings();
        copy.directory = (Directory) directory.clone();
        copy.display = (Display) display.clone();
        copy.toolbar = (Toolbar) toolbar.clone();
        copy.event = (Event) event.clone();
        copy.filter = (FilterSettings) filter.clone();
        copy.location = (Location) location.clone();

        // The constructor registered only the default groups it created, so the replacement clones
        // are registered on the copy here.
        copy.observeHierarchalObservable(copy.directory);
        copy.observeHierarchalObservable(copy.display);
        copy.observeHierarchalObservable(copy.toolbar);
        copy.observeHierarchalObservable(copy.event);
        copy.observeHierarchalObservable(copy.filter);
        copy.observeHierarchalObservable(copy.location);

        return copy;
    }

    /**
     * Copies values into the existing group objects instead of swapping references, so anything
     * holding this instance's groups keeps the same objects. Each group's set calls setChanged. A
     * null argument raises NullPointerException at the first line.
     */
    public void set(AppSettings newSettings) {
        directory.set(newSettings.directory);
        display.set(newSettings.display);
        toolbar.set(newSettings.toolbar);
        event.set(newSettings.event);
        filter.set(newSettings.filter);
        location.set(newSettings.location);
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static AppSettings instance() {
        if (curInstance == null) {
            curInstance = new AppSettings();
        }
        return curInstance;
    }


    public Directory directory = new Directory();

    /**
     * Holds three paths. rootPath defaults to the user.dir system property, which is the JVM's
     * working directory at the moment the group is created.
     */
    public class Directory extends HierarchalObservable implements Cloneable {
        private String rootPath = System.getProperty("user.dir");
        private String bulletinPath = BrowserControl.getPathAddingDirectory("bulletins");
        private String yFilePath = BrowserControl.getPathAddingDirectory("YFiles");

        public String getRootPath() {
            return rootPath;
        }

        public void setRootPath(String path) {
            rootPath = path;
            setChanged();
        }

        public String getBulletinPath() {
            return bulletinPath;
        }

        public void setBulletinPath(String path) {
            bulletinPath = path;
            setChanged();
        }

        public String getYFilePath() {
            return yFilePath;
        }

        public void setYFilePath(String path) {
            yFilePath = path;
            setChanged();
        }

        /**
         * A key is applied through its setter only when present; absent keys keep the current
         * path. The final setChanged marks the group changed even when the page held none of the
         * keys.
         */
        public void readSettings(Settings properties) {
            properties.openPage("Directories", true);
            String value = properties.getProperty("rootPath");
            if (value != null) {
                setRootPath(value);
            }
            value = properties.getProperty("bulletinPath");
            if (value != null) {
                setBulletinPath(value);
            }
            value = properties.getProperty("yFilePath");
            if (value != null) {
                setYFilePath(value);
            }
            properties.closePage();
            setChanged();
        }

        /**
         * Writes all three paths under the "Directories" page, using the same key names
         * readSettings looks up.
         */
        public void saveSettings(Settings properties) {
            properties.openPage("Directories", true);
            properties.setProperty("rootPath", getRootPath());
            properties.setProperty("bulletinPath", getBulletinPath());
            properties.setProperty("yFilePath", getYFilePath());
            properties.closePage();
        }

        /**
         * Strings are immutable, so copying the references is enough to give an independent copy.
         */
        public Object clone() {
            Directory copy = new Directory();
            copy.rootPath = rootPath;
            copy.bulletinPath = bulletinPath;
            copy.yFilePath = yFilePath;
            return copy;
        }

        /**
         * Assigns the fields directly and calls setChanged once, instead of once per field through
         * the setters.
         */
        public void set(Directory newDirectory) {
            rootPath = newDirectory.rootPath;
            bulletinPath = newDirectory.bulletinPath;
            yFilePath = newDirectory.yFilePath;
            setChanged();
        }
    }

    public Display display = new Display();

    /**
     * Groups layout and drawing options: tabbedPaneLoc defaults to "West", drawCacheSize to 20,
     * and showNearestPoint to on.
     */
    public class Display extends HierarchalObservable implements Cloneable {
        private String tabbedPaneLoc = "West";
        private long drawCacheSize = 20L;
        private boolean showNearestPoint = true;

        public String getTabbedPaneLoc() {
            return tabbedPaneLoc;
        }

        public void setTabbedPaneLoc(String loc) {
            tabbedPaneLoc = loc;
            setChanged();
        }

        public long getDrawCacheSize() {
            return drawCacheSize;
        }

        public void setDrawCacheSize(long drawCacheSize) {
            this.drawCacheSize = drawCacheSize;
            setChanged();
        }

        public void setShowNearestPoint(boolean value) {
            showNearestPoint = value;
            setChanged();
        }


        public boolean getShowNearestPoint() {
            return showNearestPoint;
        }

        public void readSettings(Settings properties) {
            properties.openPage("Display", true);
            String value = properties.getProperty("tabbedPaneLoc");
            if (value != null) {
                setTabbedPaneLoc(value);
            }
            // Non-numeric text such as "20x" makes parseLong throw NumberFormatException; it is
            // caught, so the previous size stays.
            value = properties.getProperty("drawCacheSize");
            if (value != null) {
                try {
                    setDrawCacheSize(Long.parseLong(value));
                } catch (NumberFormatException e) {
                }
            }
            // Only "true" in any letter case turns the option on; any other present value, such as
            // "yes", turns it off.
            value = properties.getProperty("showNearestPoint");
            if (value != null) {
                setShowNearestPoint(value.equalsIgnoreCase("true"));
            }
            properties.closePage();
            setChanged();
        }

        public void saveSettings(Settings properties) {
            properties.openPage("Display", true);
            properties.setProperty("tabbedPaneLoc", getTabbedPaneLoc());
            // Saved as decimal text so that Long.parseLong in readSettings can read it back.
            properties.setProperty("drawCacheSize", Long.toString(getDrawCacheSize()));
            properties.setProperty("showNearestPoint", String.valueOf(getShowNearestPoint()));
            properties.closePage();
        }

        public Object clone() {
            Display copy = new Display();
            copy.tabbedPaneLoc = tabbedPaneLoc;
            copy.drawCacheSize = drawCacheSize;
            copy.showNearestPoint = showNearestPoint;
            return copy;
        }

        public void set(Display newDisplay) {
            tabbedPaneLoc = newDisplay.tabbedPaneLoc;
            drawCacheSize = newDisplay.drawCacheSize;
            showNearestPoint = newDisplay.showNearestPoint;
            setChanged();
        }
    }



    public Toolbar toolbar = new Toolbar();

    /**
     * Stores which tool is bound to left-shift, as one of the int constants 0 to 4, and whether
     * marks are shown.
     */
    public class Toolbar extends HierarchalObservable implements Cloneable {
        /**
         * Starts as PPICK (0). Neither setLeftShiftTool nor readSettings checks the value against
         * the constants below.
         */
        private int leftShiftTool = PPICK;
        public final static int PPICK = 0;
        public final static int SPICK = 1;
        public final static int AMPPICK = 2;
        public final static int MARK = 3;
        public final static int DURATION = 4;

        private boolean showMarks = false;

        public int getLeftShiftTool() {
            return leftShiftTool;
        }

        public void setLeftShiftTool(int tool) {
            leftShiftTool = tool;
            setChanged();
        }

        public boolean getShowMarks() {
            return showMarks;
        }

        public void setShowMarks(boolean show) {
            showMarks = show;
            setChanged();
        }

        /**
         * Unlike Display, fields are assigned directly, so setChanged runs once at the end rather
         * than per value. The tool number is not range-checked: "7" is stored as 7, while
         * non-integer text is ignored and the old tool stays.
         */
        public void readSettings(Settings properties) {
            properties.openPage("Toolbar", true);
            String value = properties.getProperty("leftShiftTool");
            if (value != null) {
                try {
                    leftShiftTool = Integer.parseInt(value);
                } catch (Exception e) {
                }
            }
            value = properties.getProperty("showMarks");
            if (value != null) {
                // Boolean.valueOf is true only for "true" ignoring case, so "TRUE" gives true and
                // "1" gives false.
                showMarks = Boolean.valueOf(value).booleanValue();
            }
            properties.closePage();
            setChanged();
        }

        public void saveSettings(Settings properties) {
            properties.openPage("Toolbar", true);
            Integer.toString(leftShiftTool);
            properties.setProperty("leftShiftTool",
                               Integer.toString(leftShiftTool));
            // Written as "true" or "false", which Boolean.valueOf in readSettings reads back
            // unchanged.
            properties.setProperty("showMarks", showMarks ? "true" : "false");

            properties.closePage();
        }


        public Object clone() {
            Toolbar copy = new Toolbar();
            copy.leftShiftTool = leftShiftTool;
            copy.showMarks = showMarks;
            return copy;
        }

        public void set(Toolbar newAttribs) {
            leftShiftTool = newAttribs.leftShiftTool;
            showMarks = newAttribs.showMarks;
            setChanged();
        }
    }


    public Event event = new Event();

    /**
     * Holds preTime and postTime, both 5 by default.
     */
    public class Event extends HierarchalObservable implements Cloneable {
        private double preTime = 5;
        private double postTime = 5;

        public double getPreTime() {
            return preTime;
        }

        public void setPreTime(double time) {
            preTime = time;
            setChanged();
        }

        public double getPostTime() {
            return postTime;
        }

        public void setPostTime(double time) {
            postTime = time;
            setChanged();
        }

        /**
         * Values pass through the setters, so setChanged fires only for a time that parses. There
         * is no unconditional setChanged at the end, so a page lacking both keys leaves the group
         * unchanged. Unparsable text such as "5s" is skipped and the old value kept.
         */
        public void readSettings(Settings properties) {
            properties.openPage("Event", true);
            String value = properties.getProperty("preTime");
            if (value != null) {
                try {
                    setPreTime(Double.parseDouble(value));
                } catch (NumberFormatException e) {}
            }
            value = properties.getProperty("postTime");
            if (value != null) {
                try {
                    setPostTime(Double.parseDouble(value));
                } catch (NumberFormatException e) {}
            }
            properties.closePage();
        }

        public void saveSettings(Settings properties) {
            properties.openPage("Event", true);
            // String.valueOf on a double writes text such as "5.0", which Double.parseDouble
            // accepts on read.
            properties.setProperty("preTime", String.valueOf(getPreTime()));
            properties.setProperty("postTime", String.valueOf(getPostTime()));
            properties.closePage();
        }

        public Object clone() {
            Event copy = new Event();
            copy.preTime = preTime;
            copy.postTime = postTime;
            return copy;
        }

        public void set(Event newEvent) {
            preTime = newEvent.preTime;
            postTime = newEvent.postTime;
            setChanged();
        }
    }



    public FilterSettings filter = new FilterSettings();


    /**
     * Keeps FIR filter limits: at most 256 points by default, a cut-off stored as a fraction
     * (.0001 by default), and a padding algorithm number that starts at 0.
     */
    public class FilterSettings extends HierarchalObservable implements Cloneable {
        private int maxFIRPoints = 256;
        private double firCutOff = .0001;
        private int paddingAlgo = 0;

        public int getMaxFIRPoints() {
            return maxFIRPoints;
        }

        public void setMaxFIRPoints(int max) {
            maxFIRPoints = max;
            setChanged();
        }

        public double getFirCutOff() {
            return firCutOff;
        }

        /**
         * Delegates to the pattern overload with defaultDecimalPattern.
         */
        public String getFirCutOffAsStringPercentage() {
            return getFirCutOffAsStringPercentage(defaultDecimalPattern);
        }

        /**
         * The stored fraction is scaled to a percentage before formatting, so the default .0001
         * becomes 0.01 before getDecimalFormat(pattern) formats it.
         */
        public String getFirCutOffAsStringPercentage(String pattern) {
            return getDecimalFormat(pattern).format(getFirCutOff() * 100.0);
        }

        public void setFirCutOff(double cutOff) {
            firCutOff = cutOff;
            setChanged();
        }

        /**
         * Inverse of the percentage getter: text that parses to 5 is stored as 0.05. If parsing
         * throws ParseException, setFirCutOff is never reached and the old cut-off stays.
         */
        public void setFirCutOffFromPercentage(String firCutOffPercentage) throws ParseException {
            setFirCutOff(parseStringToDouble(firCutOffPercentage) / 100.0);
        }

        public int getPaddingAlgo() {
            return paddingAlgo;
        }

        public void setPaddingAlgo(int algo) {
            paddingAlgo = algo;
            setChanged();
        }

        /**
         * Each key is parsed on its own. A bad value, such as "abc" for maxFIRPoints, is ignored
         * and the current value kept. Fields are set directly and setChanged is called once at the
         * end.
         */
        public void readSettings(Settings properties) {
            properties.openPage("FilterSettings", true);

            String value = properties.getProperty("maxFIRPoints");
            if (value != null) {
                try {
                    maxFIRPoints = Integer.parseInt(value);
                } catch (Exception e) {}
            }
            value = properties.getProperty("firCutOff");
            if (value != null) {
                try {
                    firCutOff = Double.parseDouble(value);
                } catch (Exception e) {}
            }
            value = properties.getProperty("paddingAlgo");
            if (value != null) {
                try {
                    paddingAlgo = Integer.parseInt(value);
                } catch (Exception e) {}
            }

            properties.closePage();
            setChanged();
        }

        public void saveSettings(Settings properties) {
            properties.openPage("FilterSettings", true);

            properties.setProperty("maxFIRPoints", String.valueOf(maxFIRPoints));
            // Stores the cut-off as the fraction, not the percentage, to match Double.parseDouble
            // in readSettings.
            properties.setProperty("firCutOff", String.valueOf(firCutOff));
            properties.setProperty("paddingAlgo", String.valueOf(paddingAlgo));

            properties.closePage();
        }

        public Object clone() {
            FilterSettings copy = new FilterSettings();
            copy.maxFIRPoints = maxFIRPoints;
            copy.firCutOff = firCutOff;
            copy.paddingAlgo = paddingAlgo;
            return copy;
        }

        public void set(FilterSettings newAttribs) {
            maxFIRPoints = newAttribs.maxFIRPoints;
            firCutOff = newAttribs.firCutOff;
            paddingAlgo = newAttribs.paddingAlgo;
            setChanged();
        }
    }


    public Location location = new Location();

    /**
     * Holds whether results are shown, whether edits are allowed, and an optional HypoSettings
     * object that is registered with this group while it is attached.
     */
    public class Location extends HierarchalObservable implements Cloneable {
        private boolean showResults = true;
        private boolean allowEdits = true;
        /**
         * Stays null until readSettings, clone or set attaches an object; while it is null,
         * saveHypoSettings writes nothing for it.
         */
        private HypoSettings hypoSettings = null;

        public boolean getShowResults() {
            return showResults;
        }

        public void setShowResults(boolean showResults) {
            this.showResults = showResults;
            setChanged();
        }

        public boolean getAllowEdits() {
            return allowEdits;
        }

        public void setAllowEdits(boolean allowEdits) {
            this.allowEdits = allowEdits;
            setChanged();
        }

        public HypoSettings getHypoSettings() {
            return hypoSettings;
        }

        /**
         * Unregisters the old object before the reference is replaced and registers a new non-null
         * one, so only the currently held HypoSettings stays registered. Passing null just empties
         * the slot, and setChanged fires either way.
         */
        public void setHypoSettings(HypoSettings hypoSettings) {
            if (this.hypoSettings != null) {
                unobserveHierarchalObservable(this.hypoSettings);
            }
            this.hypoSettings = hypoSettings;
            if (hypoSettings != null) {
                observeHierarchalObservable(hypoSettings);
            }
            setChanged();
        }

        public void readSettings(Settings properties) {
            properties.openPage("Location", true);

            String value = null;

            // getBooleanFromString turns a missing key into true. Unlike the other groups, an
            // absent showResults or allowEdits therefore resets the option to true instead of
            // keeping its current value.
            value = properties.getProperty("showResults");
            setShowResults(getBooleanFromString(value));

            value = properties.getProperty("allowEdits");
            setAllowEdits(getBooleanFromString(value));

            // The HypoSettings keys are read from this same Location page; no extra page is
            // opened.
            readHypoSettings(properties);

            properties.closePage();
        }

        /**
         * Always starts from a new HypoSettings, so keys missing from the store get whatever that
         * constructor sets, not the previous object's values. A decimal key whose text does not
         * parse, such as "1,5", is skipped like a missing key, and the later keys are still read.
         */
        public void readHypoSettings(Settings p) {
            setHypoSettings(new HypoSettings());

            String value;

            value = p.getProperty("stationFile");
            if (value != null) {
                hypoSettings.setStationFileName(value);
            }

            value = p.getProperty("useDefaultStationFile");
            if (value != null) {
                hypoSettings.setUseDefaultStationFile(getBooleanFromString(value));
            }

            value = p.getProperty("crustalModelFile");
            if (value != null) {
                hypoSettings.setCrustalModelFileName(value);
            }

            value = p.getProperty("useDefaultCrustalModelFile");
            if (value != null) {
                hypoSettings.setUseDefaultCrustalModelFile(
                    getBooleanFromString(value));
            }

            value = p.getProperty("commandFile");
            if (value != null) {
                hypoSettings.setCommandFileName(value);
            }

            value = p.getProperty("useAtlasSetup");
            if (value != null) {
                hypoSettings.setUseAtlasSetup(
                    getBooleanFromString(value));
            }

            value = p.getProperty("zeroWtValue");
            if (isDoubleString(value)) {
                hypoSettings.setZeroWtCodeValue(getDoubleFromString(value));
            }

            value = p.getProperty("oneWtValue");
            if (isDoubleString(value)) {
                hypoSettings.setOneWtCodeValue(getDoubleFromString(value));
            }

            value = p.getProperty("twoWtValue");
            if (isDoubleString(value)) {
                hypoSettings.setTwoWtCodeValue(getDoubleFromString(value));
            }

            value = p.getProperty("threeWtValue");
            if (isDoubleString(value)) {
                hypoSettings.setThreeWtCodeValue(getDoubleFromString(value));
            }

            value = p.getProperty("rmsStart");
            if (value != null) {
                // getIntegerFromString does not throw, so unparsable text stores -1 here instead
                // of ending the read.
                hypoSettings.setRMSWtStart(getIntegerFromString(value));
            }

            value = p.getProperty("rmsCut");
            if (isDoubleString(value)) {
                hypoSettings.setRMSCut(getDoubleFromString(value));
            }

            value = p.getProperty("rmsW1");
            if (isDoubleString(value)) {
                hypoSettings.setRMSW1(getDoubleFromString(value));
            }

            value = p.getProperty("rmsW2");
            if (isDoubleString(value)) {
                hypoSettings.setRMSW2(getDoubleFromString(value));
            }

            value = p.getProperty("disWtStart");
            if (value != null) {
                hypoSettings.setDisWtStart(getIntegerFromString(value));
            }

            value = p.getProperty("disWtCut");
            if (isDoubleString(value)) {
                hypoSettings.setDisWtCut(getDoubleFromString(value));
            }

            value = p.getProperty("disWtW1");
            if (isDoubleString(value)) {
                hypoSettings.setDisWtW1(getDoubleFromString(value));
            }

            value = p.getProperty("disWtW2");
            if (isDoubleString(value)) {
                hypoSettings.setDisWtW2(getDoubleFromString(value));
            }

            value = p.getProperty("useDefaultInitialConditions");
            if (value != null) {
                hypoSettings.setUseDefaultInitialConditions(getBooleanFromString(value));
            }

            value = p.getProperty("startDepth");
            if (isDoubleString(value)) {
                hypoSettings.setStartDepth(getDoubleFromString(value));
            }
        }

        /**
         * Writes the two flags, then the HypoSettings keys onto the same page, and only then
         * closes it.
         */
        public void saveSettings(Settings properties) {
            properties.openPage("Location", true);

            String.valueOf(getShowResults());
            properties.setProperty("showResults",
                               String.valueOf(getShowResults()));
            properties.setProperty("allowEdits",
                               String.valueOf(getAllowEdits()));

            saveHypoSettings(properties);

            properties.closePage();
        }

        /**
         * With no HypoSettings attached, none of its keys are written. A later readHypoSettings
         * still attaches a fresh HypoSettings with its default values.
         */
        public void saveHypoSettings(Settings p) {
            if (hypoSettings == null) {
                return;
            }

            // The key names must match those read in readHypoSettings. For example, rmsStart is
            // written from getRMSStart and read back through setRMSWtStart.
            p.setProperty("stationFile", hypoSettings.getStationFileName());

            p.setProperty("useDefaultStationFile",
                          String.valueOf(hypoSettings.useDefaultStationFile()));

            p.setProperty("crustalModelFile",
                          hypoSettings.getCrustalModelFileName());

            p.setProperty("useDefaultCrustalModelFile",
                          String.valueOf(hypoSettings.useDefaultCrustalModelFile()));

            p.setProperty("commandFile",
                          hypoSettings.getCommandFileName());

            p.setProperty("useAtlasSetup",
                          String.valueOf(hypoSettings.useAtlasSetup()));

            p.setProperty("zeroWtValue",
                          String.valueOf(hypoSettings.getZeroWtCodeValue()));

            p.setProperty("oneWtValue",
                          String.valueOf(hypoSettings.getOneWtCodeValue()));

            p.setProperty("twoWtValue",
                          String.valueOf(hypoSettings.getTwoWtCodeValue()));

            p.setProperty("threeWtValue",
                          String.valueOf(hypoSettings.getThreeWtCodeValue()));

            p.setProperty("rmsStart", String.valueOf(hypoSettings.getRMSStart()));

            p.setProperty("rmsCut", String.valueOf(hypoSettings.getRMSCut()));

            p.setProperty("rmsW1", String.valueOf(hypoSettings.getRMSW1()));

            p.setProperty("rmsW2", String.valueOf(hypoSettings.getRMSW2()));

            p.setProperty("disWtStart",
                          String.valueOf(hypoSettings.getDisWtStart()));

            p.setProperty("disWtCut", String.valueOf(hypoSettings.getDisWtCut()));

            p.setProperty("disWtW1", String.valueOf(hypoSettings.getDisWtW1()));

            p.setProperty("disWtW2", String.valueOf(hypoSettings.getDisWtW2()));

            hypoSettings.useDefaultInitialConditions();
            p.setProperty("useDefaultInitialConditions",
                          String.valueOf(
                hypoSettings.
                useDefaultInitialConditions()));

            hypoSettings.getStartDepth();
            p.setProperty("startDepth", String.valueOf(hypoSettings.getStartDepth()));
        }

        /**
         * The copy receives the two flags and shares this group's HypoSettings object, as set
         * does with the source's object; a group that has none gives the copy a new one, which
         * the location page can edit.
         */
        public Object clone() {
            Location copy = new Location();
            copy.showResults = showResults;
            copy.allowEdits = allowEdits;
            copy.setHypoSettings(hypoSettings != null ? hypoSettings : new HypoSettings());
            return copy;
        }

        /**
         * Takes the very HypoSettings object held by newLocation, not a copy, so changes through
         * either group reach the shared object. setHypoSettings takes care of switching the
         * registration.
         */
        public void set(Location newLocation) {
            showResults = newLocation.showResults;
            allowEdits = newLocation.allowEdits;
            setHypoSettings(newLocation.hypoSettings);
            setChanged();
        }


        // A missing value counts as true.
        private boolean getBooleanFromString(String input) {
            // Null input yields the default true. new Boolean(String) is true only for "true" in
            // any case and does not throw, so any other text yields false.
            boolean retVal = true;

            if (input != null) {
                try {
                    Boolean v = new Boolean(input);
                    retVal = v.booleanValue();
                } catch (NumberFormatException nfe) {}
            }
            return retVal;
        }


        /**
         * Null input throws instead of returning 0. The callers in readHypoSettings check the text
         * with isDoubleString first, so in practice it does not throw for them.
         */
        private double getDoubleFromString(String input) throws NumberFormatException {
            double retVal = 0;

            Double v;
            if (input != null) {
                v = new Double(input);
                retVal = v.doubleValue();
            } else {
                 throw new NumberFormatException("Cannot convert null string to double.");
            }

            return retVal;
        }


        // True when the text is present and parses as a double.
        private boolean isDoubleString(String input) {
            if (input == null) {
                return false;
            }
            try {
                Double.parseDouble(input);
                return true;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }


        // Returns -1 for a missing or unparsable value.
        private int getIntegerFromString(String input) {
            // For example, "12" gives 12, while "12.5" or null give -1.
            int retVal = -1;

            if (input != null) {
                try {
                    Integer v = new Integer(input);
                    retVal = v.intValue();
                } catch (NumberFormatException nfe) {}
            }
            return retVal;
        }
    }
}
