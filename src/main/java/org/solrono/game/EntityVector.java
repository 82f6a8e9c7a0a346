package org.solrono.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.solrono.doc.ErrorDialog;

/**
 * Keeps entities in order of increasing y, unless filled by read.
 */
public class EntityVector extends SortableVector {
  static protected EntityClassLoader loader;
  static protected Hashtable cache = new Hashtable();

  /** Sort based on Y */
  public boolean add(Entity obj) {
    int i;
    // Scans from the end so entities with equal y keep insertion order. An empty vector inserts at
    // 0.
    for (i=size()-1; i >= 0; i--)
      if (((Entity)get(i)).getLocY() <= obj.getLocY())
        break;
    add(i+1, obj);
    return true;
  }

  public void write(DataOutputStream fout) throws IOException {
    // write num entities
    fout.writeInt(size());
    // write entities
    for (int i=0; i<size(); i++)
      writeEntity(fout, (Entity)get(i));
  }

  public void read(DataInputStream fin) throws IOException {
    int size = fin.readInt();
    for (int i=0; i<size; i++) {
      Entity entity = readEntity(fin);
      // an entity that could not be loaded is skipped
      if (entity != null) addElement(entity);
    }
  }

  /**
   * Record format: UTF class name, then the entity's own data, then the byte 14.
   */
  protected void writeEntity(DataOutputStream fout, Entity theEntity) throws IOException {
    // write class name
    fout.writeUTF(theEntity.getClass().getName());
    // write data
    theEntity.write(fout);
    // write 14 as a delimiter
    fout.writeByte(14);
  }

  protected Entity readEntity(DataInputStream fin) throws IOException {
    // read class name
    String className = fin.readUTF();
    // load entity
    if (loader==null)
      loader = new EntityClassLoader(this);
    Object entityObj = loader.loadObject(className);
    if (entityObj != null && !(entityObj instanceof Entity)) {
      ErrorDialog.showError(className+" is not a derived class of Entity!");
      entityObj = null;
    }
    // if error in loading
    if (entityObj == null) {
      // Without the class the data length is unknown, so bytes are discarded up to the delimiter.
      byte c = fin.readByte();
      // read until end of entity (readByte throws at eof)
      while (c!=14)
        c = fin.readByte();
      return null;
    }
    // read data
    ((Entity)entityObj).read(fin);
    // skip over 14 delimiter
    fin.skipBytes(1);
    return (Entity)entityObj;
  }

  public synchronized Object loadEntity(String name) {
    if (loader==null)
      loader = new EntityClassLoader(this);
    return loader.loadObject(name);
  }

  /**
   * One loader and one class cache are shared by all vectors. Classes are found through
   * Class.forName.
   */
  public static class EntityClassLoader extends ClassLoader {
    private final EntityVector owner;

    public EntityClassLoader(EntityVector owner) {
      super();
      this.owner = owner;
    }

    public synchronized Object loadObject(String name) {
      Object obj = null;
      Class objClass = null;
      try {
        // load class
        objClass = loadClass(name, true);
        // create new instance
        obj = objClass.newInstance();
      } catch (Exception e) {
        ErrorDialog.showError(e, "Could not create instance of: "+name+"!");
        obj = null;
      }
      return obj;
    }

    protected synchronized Class loadClass(String name, boolean resolve) {
      // check cache
      Class c = (Class)EntityVector.cache.get(name);
      if (c == null) {
        try {
          // retrieve Class
          c = Class.forName(name);
          if (resolve)
            resolveClass(c);
          // place in cache
          EntityVector.cache.put(name, c);
        } catch (Exception e) {
          return null;
        }
      }
      return c;
    }

  }
}
