/*
 * Overrides handlePOST so that a POST makes sure a space with the given spaceId exists. When the
 * space is missing, it creates one with a fixed name, description and organization DN and records
 * the requesting user in a team entry. It works through SpaceAccessBean and TeamAccessBean
 * directly and never calls create or the parent's actions.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;

public class SpaceRestHandler1 extends SpaceRestHandler {
    @Override
    public JSONObject handlePOST(JSONObject inputs)
    {
      String METHOD = "handlePOST(JSONObject inputs)";
      
      String spaceId = (String)inputs.get("spaceId");
      String userdn = (String)inputs.get("userdn");
      String usercn = (String)inputs.get("userCN");
      
      SpaceAccessBean sab = new SpaceAccessBean();
      
      try
      {
        // Creation happens only when checkSpaceId returns null. Any other result leaves both
        // tables untouched.
        if (sab.checkSpaceId(spaceId) == null)
        {
          Space space = new Space();
          space.setCreationDate(DateUtil.getCurrentISODate());
          space.setUUID(spaceId);
          space.setName("Business Leader Home Space");
          space.setDescription("Business Leader Home Space");
          
          // The space keeps the owner DN in its given case, while the team entries below store it
          // in lowercase.
          space.setOwnerDN(userdn);
          space.setOwnerName(usercn);
          
          space.setOrgDN("ou=businessleader,o=bpm,dc=ibm,dc=com");
          
          sab.createSpace(space);
          // With securityCheck on, the team entry takes CN, email and uid from the user registry
          // profile. With it off, the lowercased DN fills the name and uid, and the email is a
          // single space.
          if (BScapeServerApp.securityCheck) {
            Member member = UserRegistryManager.getManager().getProfile(userdn);
            TeamAccessBean teamAB = new TeamAccessBean();
            teamAB.create(space.getUUID(), 0, userdn.toLowerCase(), true, member.getCN(), member.getEmail(), member.getMember_uid(), space.getOrgDN());
          } else {
            TeamAccessBean teamAB = new TeamAccessBean();
            teamAB.create(space.getUUID(), 0, userdn.toLowerCase(), true, userdn.toLowerCase(), " ", userdn.toLowerCase(), space.getOrgDN());
          }
        }
      }
      catch (SQLException sqle) { throw new RuntimeException(sqle); }
      catch (DuplicateKeyException dke) {}
      // The caller gets the same empty object whether the space was created, already existed, or
      // a DuplicateKeyException was raised; a database error is passed on to the caller.
      JSONObject jsonResult = new JSONObject();
      
      return jsonResult;
    }
}
