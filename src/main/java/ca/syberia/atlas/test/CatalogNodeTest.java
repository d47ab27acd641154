/*
 * Checks that disposing a CatalogNode, or disposing only its children, leaves it with no child
 * nodes. setUp obtains an EwDataSource by name and builds two catalogs that share one
 * CatalogEventFilter. Each test wraps one catalog and the data source in a fresh node.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Catalog;
import ca.syberia.atlas.CatalogEventFilter;
import ca.syberia.atlas.CatalogNode;
import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.InvalidDatabaseException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class CatalogNodeTest extends TestCase {
  protected CatalogEventFilter aCatalogEventFilter;
  protected Catalog catalog1;
  protected Catalog catalog2;
  protected EwDataSource anEwDataSource;

  public CatalogNodeTest(String name) {
    super(name);
  }

  public void setUp() {
    try {
      // Obtaining the data source can throw InvalidDatabaseException. Here it becomes a test
      // failure, so every test in the class stops if the data source cannot be obtained.
      anEwDataSource = EwDataSource.getInstance("test3", "ewdb_main", "main");
    } catch (InvalidDatabaseException e) {
      fail("Caught a InvalidDatabaseException");
    }
    aCatalogEventFilter = new CatalogEventFilter();

    catalog1 = new Catalog("Catalog 1", aCatalogEventFilter);
    catalog2 = new Catalog("Catalog 2", aCatalogEventFilter);
  }
  public void tearDown() {
  }
  public static Test Suite() {
    return new TestSuite(CatalogNodeTest.class);
  }

  public void testDisposeAllChildren() {
    CatalogNode aCatalogNode = new CatalogNode(catalog1, anEwDataSource);
    aCatalogNode.disposeAllChildren();
    // children() returns an Enumeration, and an empty one is the only condition checked.
    assertTrue("There should be no children", !aCatalogNode.children().hasMoreElements());
  }
  public void testDispose() {
    CatalogNode aCatalogNode = new CatalogNode(catalog2, anEwDataSource);
    aCatalogNode.dispose();
    assertTrue("There should be no children", !aCatalogNode.children().hasMoreElements());
  }

}
