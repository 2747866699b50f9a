/*
 * Declares a bean class accessor, a field-name setter and a count.
 */
package app.weibo.view;

import java.util.List;

public interface BeanDescriptor {

  Class<?> getBeanClass();

  void setFieldNames(List<String> fieldNames);

  int getCount();
}
