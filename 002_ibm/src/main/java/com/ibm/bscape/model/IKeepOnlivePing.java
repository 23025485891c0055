/*
 * Record of a user's visit to a space: the user's dn, the space UUID, an operation string and the
 * last visit time, also a string.
 */
package com.ibm.bscape.model;

public abstract interface IKeepOnlivePing {

        public abstract String getLastVisit();
        public abstract void setLastVisit(String lastVisit);

        public abstract String getOperation();
        public abstract void setOperation(String operation);

        public abstract String getSpaceUUID();
        public abstract void setSpaceUUID(String spaceUUID);

        public abstract String getUser_dn();
        public abstract void setUser_dn(String user_dn);

}
