/*
 * User data object that adds nothing of its own; it reads and writes only the inherited "id" key.
 */
package com.ixsatix.singlesdk.dataobjects;

public class TGUser extends TGDateObjectEx {
    
    public static void main(String[] args) {
    }

}
