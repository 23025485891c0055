/*
 * Holds a document id and a list of DocumentUpdateUnit actions, and renders the actions as a JSON
 * string of the form {"actions":[...]}.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class DocumentUpdateBatch {

    private String documentId;

    /**
     * Keeps insertion order; setActions replaces it with the caller's collection, and getActions
     * hands out the live collection, so changes made through it show up in toString.
     */
    private Collection<DocumentUpdateUnit> actions = new ArrayList<DocumentUpdateUnit>();

    public void addActionUnit(DocumentUpdateUnit actionUnit) {
        this.actions.add(actionUnit);
    }

    public Collection getActions() {
        return this.actions;
    }

    public void removeActionUnit(DocumentUpdateUnit actionUnit) {
        this.actions.remove(actionUnit);
    }

    public void setActions(Collection newActions) {
        this.actions = newActions;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        JSONArray actionsJSON = new JSONArray();
        result.put("actions", actionsJSON);
        // Copies actions into an ArrayList, so any Collection type given to setActions can be
        // read by index.
        ArrayList<DocumentUpdateUnit> actionList = new ArrayList<DocumentUpdateUnit>(this.actions);

        for (int i = 0; i < actionList.size(); i++) {
            DocumentUpdateUnit updateUnit = actionList.get(i);
            JSONObject unitJSON = new JSONObject();
            unitJSON.put("actionType", updateUnit.getActionTypeAsString());
            // Each entry holds actionType plus one key named by the unit's object type: a delete
            // wraps the parameter as {"id": parameter}, an update puts the parameter in unchanged,
            // and any other action converts the parameter bean with JavaBean2JSONHelper.
            if (updateUnit.isDelete()) {
                JSONObject body = new JSONObject();
                body.put("id", updateUnit.getParameter());
                unitJSON.put(updateUnit.getObjectType(), body);
            } else if (updateUnit.isUpdate()) {
                unitJSON.put(updateUnit.getObjectType(), updateUnit.getParameter());
            } else {
                unitJSON.put(updateUnit.getObjectType(), JavaBean2JSONHelper.getJSONObject(updateUnit.getParameter(),
                    true));
            }
            actionsJSON.add(unitJSON);
        }

        return result.toString();
    }

}
