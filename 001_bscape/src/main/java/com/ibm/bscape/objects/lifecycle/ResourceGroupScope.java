/*
 * Maps three scopes to fixed integer codes 0 to 2 and back; fromValue scans every constant and
 * throws IllegalArgumentException naming any unknown code, such as 3.
 */
package com.ibm.bscape.objects.lifecycle;

public enum ResourceGroupScope {
     
     Project(0), BranchTip(1), Snapshot(2);
     private final int value;
     private ResourceGroupScope(int value) {
          this.value=value;
     }
     public int value() {
          return value;
     }
     public static ResourceGroupScope fromValue(int i) {
          for (ResourceGroupScope item: ResourceGroupScope.values()) {
               if (item.value==i) {
                    return item;
               }
          }
          throw new IllegalArgumentException((new Integer(i)).toString());
     }
}
