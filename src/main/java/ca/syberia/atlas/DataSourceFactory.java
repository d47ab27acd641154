/*
 * Reads and writes the "DataSource" settings page. The page's "type" key ("earthworm", "ring" or
 * "seed", compared ignoring case) picks the concrete source class, and that class handles the
 * remaining keys. loadSource and saveSource use the same three type words, so a saved source loads
 * back as the same class.
 */
package ca.syberia.atlas;

public class DataSourceFactory {
  public static DataSource loadSource(Settings properties, AppSettings customSet) {
    DataSource source = null;
    if (!properties.openPage("DataSource", false))
      return null;
    String type = properties.getProperty("type");
    if (type == null)
      return null;
    // An unknown type or an InvalidDataSourceException leaves source null, and the page is still
    // closed before returning.
    try {
      if (type.compareToIgnoreCase("earthworm") == 0) {
        source = EwDataSource.loadSource(properties);
      }
      if (type.compareToIgnoreCase("ring") == 0) {
        source = RingDataSource.loadSource(properties, customSet);
      }
      if (type.compareToIgnoreCase("seed") == 0) {
        source = SeedDataSource.loadSource(properties);
      }
    } catch (InvalidDataSourceException e) {
    }
    properties.closePage();
    return source;
  }

  public static void saveSource(Settings properties, DataSource source) {
    properties.openPage("DataSource", true);
    if (source instanceof EwDataSource) {
      properties.setProperty("type", "earthworm");
    }
    if (source instanceof RingDataSource) {
      properties.setProperty("type", "ring");
    }
    if (source instanceof SeedDataSource) {
      properties.setProperty("type", "seed");
    }
    source.saveSource(properties);
    properties.closePage();
  }
}
