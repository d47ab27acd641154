/*
 * Stores configuration as a tree of named pages, each holding string key/value pairs, plus one
 * flat global collection outside the tree, and saves or restores the whole object by Java
 * serialization. A single cursor, curNode, decides which page getProperty, setProperty, getKeys,
 * getPages and deletePage act on. openPage moves the cursor down one level, closePage moves it up
 * one, and toRootPage returns it to the top. Child lookup returns the first child with a matching
 * name. Loading checks every class in the stream against a fixed list before any object is
 * created.
 */
package ca.syberia.atlas;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
   A Settings class is a hierachical collection of (key, value) pairs as
   Java properties.  The settings are presented in a tree structure
   where pages are nodes and nodes are collections of key, value pairs.
   
   <code>
   Settings namedSettings = new Settings();

   namedSettings.openPage( "somePage", true );
   // list of key, value pairs
   namedSettings.setProperty( "key1", value );
   ...
   namedSettings.setProperty( "keyN", value );
   namedSettings.closePage();
   
   ...
   
   namedSettings.openPage( "someOtherPage", true );
   // list of key, value pairs
   namedSettings.setProperty( "key1", value );
   ...
   namedSettings.setProperty( "keyN", value );
   namedSettings.closePage();
   
   ...
   
   // load the settings from the last session
   Settings namedSettings = Settings.loadSettings( "archivedSettings.config" );
   
   // open a page
   namedSettings.openPage( "someIndexedPage", false );
   
   // get all the keys for the current page
   Enumeration keys = namedSettings.getKeys();
   while( keys.hasMoreElements() ) {
       String sKey = (String)keys.nextElement();
       value = namedSettings.getProperty( sKey );
   }
   // close the current page
   namedSettings.closePage();
   </code>
   
   @see Properties
*/
public class Settings implements Serializable, Cloneable  {
    
    /** 
       A Properties collection of key, value pairs for all
       Settings.
    */
    private Properties global = new Properties();
    
    /** 
       The top level tree structure node containing all
       Settings pages and nodes.
    */
    private PropertyNode root = new PropertyNode( "root" );
    
    /** 
       The active node of the tree.
    */
    private PropertyNode curNode = root;
    
    /**
       Open a page named by the name argument. If a page with the name
       does not exist on the current level and the create flag is set,
       then it will be created.
       
       @param name String containing the unique name for the page.
       @param create If true page will be created if it does not already exist.
       @return true if page is open, false if page does not exist and create
       flag is set to false.
    */
    public boolean openPage( String name, boolean create ) {
        // Only direct children of the current page are searched, so a path of pages is resolved
        // one level at a time. The name must be non-null because getChild calls equals on it.
        PropertyNode child = curNode.getChild( name );
        
        if( child == null ) {
            if( create == false ) {
                return false;
            }
            
            // The new page is attached under the current page before the cursor moves, so
            // openPage("a", true) from root followed by closePage() lands back on root.
            child = new PropertyNode( name );
            curNode.attachChild( child );
        }
        
        // The cursor moves into the page whether it was found or just created; callers pair each
        // successful openPage with a closePage to climb back up.
        curNode = child;
        return true;
    }
    
    
    /** 
        Closes the current page if the page has a open parent else
        does nothing.
    */
    public void closePage() {
        // The root page has no parent, so closing while at root leaves the cursor there and extra
        // closePage calls have no effect.
        PropertyNode parent = curNode.getParent();
        
        if( parent != null ) {
            curNode = parent;
        }
    }
    
    /** 
       Get the key, value pair in the current page.
       @return the value of the corresponding key or null if that key does
       not exist.
    */
    public String getProperty( String key ) {
        // Reads only the current page; parent pages and the global collection are not consulted.
        return curNode.getProperties().getProperty( key );
    }
    
    
    /** 
       Add or replace key, value pair in the current page.
       @return the value of the corresponding key or null if that key
       does not already exist.
    */
    public String setProperty( String key,
    String value ) {
        // Properties.setProperty returns the previous value typed as Object; the cast holds while
        // only strings are stored through these methods.
        return (String)curNode.getProperties().setProperty( key, value );
    }
    
    /** 
       Remove key, value pair in the current page.
    */
    public void removeProperty( String key ) {
        curNode.getProperties().remove( key );
    }
    
    /** 
       Remove key, value pair in the global Setting collection.
    */
    public void removeGlobalProperty( String key ) {
        global.remove( key );
    }
    
    
    /** 
       Get the key, value pair in the global Settings collection.
       @return the value of the corresponding key or null if that key
       does not exist.
    */
    public String getGlobalProperty( String key ) {
        // The global collection lives outside the page tree, so it gives the same answer wherever
        // the cursor is.
        return global.getProperty( key );
    }
    
    
    /** 
       Add or replace key, value pair in the global Settings collection.
       @return the value of the corresponding key or null if that key
       does not already exist.
    */
    public String setGlobalProperty( String key,
    String value ) {
        return (String)global.setProperty( key, value );
    }
    
    
    /**
       Load an whole Settings object pages, key-value pairs and all from
       a fileName containing a serialized Settings object.
       @return a Settings object containing all the Settings and the 
       values for key, value pairs from the last session.
    */
    public static Settings loadSettings( String fileName ) {
        FileInputStream inStream = null;
        try {
            // Any failure, including a missing file or a rejected class, is reported only as a
            // null return.
            inStream = new FileInputStream( fileName );
            return loadSettings( inStream );
        }
        catch( Exception e ) {
            return null;
        }
        finally {
            if( inStream != null ) {
                try { inStream.close(); } catch( IOException e ) {}
            }
        }
    }
    
    /**
       Load an whole Settings object pages, key-value pairs and all from
       a InputStream containing a serialized Settings object.
       @return a Settings object containing all the Settings and the 
       values for key, value pairs from the last session.
    */
    public static Settings loadSettings( InputStream inStream ) {
        try {
            // resolveClass is overridden so each class named in the stream is checked by
            // isSettingsClass before objects of it are built. Any other class aborts the read with
            // InvalidClassException, which the catch below turns into null.
            ObjectInputStream objectStream = new ObjectInputStream( inStream ) {
                protected Class resolveClass( ObjectStreamClass desc )
                    throws IOException, ClassNotFoundException {
                    Class cls = super.resolveClass( desc );
                    if( !isSettingsClass( cls ) ) {
                        throw new InvalidClassException( desc.getName(),
                            "unexpected class in settings stream" );
                    }
                    return cls;
                }
                
                // Dynamic proxy classes are always rejected, since no proxy type belongs to a
                // Settings graph.
                protected Class resolveProxyClass( String[] interfaces )
                    throws IOException, ClassNotFoundException {
                    throw new InvalidClassException( "proxy",
                        "unexpected class in settings stream" );
                }
            };
            // The top object must be a Settings or a subclass of it; anything else raises
            // ClassCastException, which is also returned as null.
            Settings curSettings = (Settings)objectStream.readObject();
            objectStream.close();
            
            return curSettings;
        }
        catch( Exception e ) {
            return null;
        }
    }
    
    /**
     * Accepts the classes a serialized Settings graph holds: the Settings object, its page nodes,
     * each node's Properties and their Hashtable superclass, the Vector of children with its
     * Object[] backing array, and the strings. Subclasses of Settings pass; every other entry must
     * match exactly.
     */
    private static boolean isSettingsClass( Class cls ) {
        return Settings.class.isAssignableFrom( cls )
            || cls == PropertyNode.class
            || cls == Properties.class
            || cls == Hashtable.class
            || cls == Vector.class
            || cls == Object[].class
            || cls == String.class;
    }
    
    
    /**
       Save an entire Settings object, pages, key-value pairs and all into
       a fileName containing a serialized Settings object.
    */
    public boolean saveSettings( String fileName ) {
        FileOutputStream outStream = null;
        try {
            // The object is written with its tree, its global collection and its cursor field, so
            // a loaded copy reopens on the page that was current when it was saved. Any failure
            // returns false.
            outStream = new FileOutputStream( fileName );
            ObjectOutputStream objectStream = new ObjectOutputStream( outStream );
            objectStream.writeObject( this );
            
            objectStream.close();
            
            return true;
        }
        catch( Exception exception ) {
            return false;
        } 
        finally {
            if( outStream != null ) {
                try { outStream.close(); } catch( IOException e ) {}
            }
        }
    }
    
    
    /**
       Get an enumeration of the keys in the current page.
       @return Enumeration of keys fo the current pahge.
    */
    public Enumeration getKeys() {
        // Enumerates only the current page's own keys, in no guaranteed order.
        return curNode.getProperties().keys();
    } 
    
    
    /**
       Get an enumeration of the keys in the global collection.
       @return Enumeration of keys of the global collection.
    */
    public Enumeration getGlobalKeys() {
        return global.keys();
    } 
    
    /**
       Returns a Vector containing the names of the child pages to the
       current page.
       @return a Vector of the names of the pages attached to the
       current page.
    */
    public Vector getPages() {
        // Names are copied out of the live children Vector, so callers can change the result
        // without touching the tree. The order is attach order.
        Vector children = curNode.getChildren();
        Vector pages = new Vector();
        
        Iterator iter = children.iterator();
        while( iter.hasNext() ) {
            PropertyNode node = (PropertyNode)iter.next();
            pages.add( node.getName() ); 
        }
        
        return pages;
    }
    
    
    /**
       Go to the root page.
    */
    public void toRootPage() {
        curNode = root;
    } 
    
    
    /**
       Delete the child page of the current page with the given name.
    */
    public void deletePage( String pageName ) {
        // Only a direct child is removed, together with its whole subtree; if no child has that
        // name nothing happens.
        PropertyNode child = curNode.getChild( pageName );
        if( child != null ) {
            curNode.detachChild( child );
        }
    }
    
    
    /**
       Shallow copy of this Settings object; the page tree and the global
       collection are shared with the copy.
    */
    public Object clone() {
        try {
            // Object.clone copies fields only, so the copy shares root and global with this object
            // but has its own curNode field. Moving the copy's cursor leaves this one alone, while
            // pages or values it adds appear in both.
            return super.clone();
        }
        catch( CloneNotSupportedException e ) {
            // Should not happen, on the off chance we will return null
            return null;
        }
    } 
    
    /**
     * A non-static inner class, so each node also serializes a reference to its enclosing
     * Settings. The parent and children links are kept consistent by attachChild and detachChild.
     */
    private class PropertyNode implements Serializable {
        private PropertyNode parent = null;
        
        private String name;
        private Properties props = new Properties();
        private Vector children = new Vector();
        
        public PropertyNode( String nodeName ) {
            // new String throws NullPointerException on a null name, so every node has a name.
            name = new String( nodeName );
        }
        
        
        public void attachChild( PropertyNode node ) {
            // The node is added before it leaves its old parent. When the old parent is this node,
            // detachChild removes the first occurrence, leaving one entry at the end of the list,
            // and parent is then set back to this. For example, children [A, B] with A attached
            // again become [B, A].
            children.addElement( node );
            
            if( node.parent != null ) {
                node.parent.detachChild( node );
            }
            
            node.parent = this;
        }
        
        
        public void detachChild( PropertyNode node ) {
            children.removeElement( node );
            
            // The parent link is cleared only if it still points here, so detaching a node that
            // has already moved elsewhere leaves its new parent intact.
            if( node.parent == this ) {
                node.parent = null;
            }
        }
        
        
        public PropertyNode getParent() {
            return parent;
        }
        
        
        /**
         * Linear search by name; the first match in attach order wins.
         */
        public PropertyNode getChild( String childName ) {
            Enumeration iter = children.elements();
            PropertyNode nextElement;
            
            while( iter.hasMoreElements() ) {
                nextElement = (PropertyNode)iter.nextElement();
                
                if( childName.equals( nextElement.name ) ) {
                    return nextElement;
                }
            }
            
            return null;
        }
        
        
        public Properties getProperties() {
            return props;
        }
        
        
        /**
         * Returns the live Vector, not a copy; getPages copies names out of it.
         */
        public Vector getChildren() {
            return children;
        }
        
        
        public String getName() {
            return name;
        }
    }
    
    
    /**
     * Merges the source's current page and everything beneath it into this object's current page.
     * Neither cursor moves, and the global collection is not copied.
     */
    public void add( Settings source ) {
        add( source.curNode, curNode );
    }
    
    private void add(
    PropertyNode source,
    PropertyNode target ) {
        // putAll lets source values overwrite values with the same key in the target page.
        target.getProperties().putAll( source.getProperties() );
        
        Iterator iter = new Vector( source.getChildren() ).iterator();
        PropertyNode node;
        while( iter.hasNext() ) {
            // create new children
            node = (PropertyNode)iter.next();
            // Each source child is rebuilt as a fresh node, so the source tree is left intact. A
            // same-named page already under the target is not merged into; a second page is
            // attached, and getChild finds the existing one first.
            PropertyNode newNode = new PropertyNode( node.getName() );
            
            // recurse
            add( node, newNode );
            
            // attach to parent
            target.attachChild( newNode );
        }
    }
}
