/*
 * Implements the empty DAO and reports that it needs no type converters.
 */
package app.chat.dao;

import java.util.Collections;
import java.util.List;

public final class EmptyDaoImpl implements EmptyDao {

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
