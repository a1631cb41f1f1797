package tw.com.telvitro.common;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Uses reflection to load a class that is specific to a particular Android SDK
 * version, if necessary.
 * 
 */
public abstract class VersionedImplFactory {

  private static final String LOG_TAG = VersionedImplFactory.class.getSimpleName();

  /**
   * API level (Integer) to implementation class name, highest level first.
   */
  private final SortedMap implsByApiLevel;
  private final Class interfaceClass;
  private final Object defaultImpl;

  protected VersionedImplFactory(Class interfaceClass, Object defaultImpl) {
    // Both checks make the cast to interfaceClass in createImplementation hold for the default
    // too.
    if (!interfaceClass.isInterface()) {
      throw new IllegalArgumentException();
    }
    if (!interfaceClass.isInstance(defaultImpl)) {
      throw new IllegalArgumentException();
    }
    this.interfaceClass = interfaceClass;
    this.defaultImpl = defaultImpl;
    // Map sorted in reverse API level order (as Integers)
    implsByApiLevel = new TreeMap(Collections.reverseOrder());
  }

  /**
   *
   * @return an instance of the most specific version-specific implementation of the
   *  interface available for the currently running Android version. If all else fails,
   *  return the default implementation that is always available.
   */
  public final Object createImplementation() {
    // Levels are visited highest first; one that is not above SDK_INT is tried, and any reflection
    // failure is logged and falls through to the next lower level. The class needs a public
    // no-argument constructor.
    for (Iterator i = implsByApiLevel.keySet().iterator(); i.hasNext(); ) {
      int apiLevel = (Integer) i.next();
      if (Build.VERSION.SDK_INT >= apiLevel) {
        String implClassName = (String) implsByApiLevel.get(apiLevel);
        try {
          return Class.forName(implClassName).asSubclass(interfaceClass).getConstructor()
              .newInstance();
        } catch (ClassNotFoundException e) {
          Log.w(LOG_TAG, e);
        } catch (IllegalAccessException e) {
          Log.w(LOG_TAG, e);
        } catch (InstantiationException e) {
          Log.w(LOG_TAG, e);
        } catch (NoSuchMethodException e) {
          Log.w(LOG_TAG, e);
        } catch (InvocationTargetException e) {
          Log.w(LOG_TAG, e);
        }
      }
    }
    Log.i(LOG_TAG, "Using default implementation " + defaultImpl.getClass() + " of " +
        interfaceClass);
    // Reached when no registered level applies or every attempt failed.
    return defaultImpl;
  }

  protected final void addImplementation(int apiLevel, String className) {
    implsByApiLevel.put(apiLevel, className);
  }

}
