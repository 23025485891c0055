package com.ibm.bscape.rest;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;

public class ProjectsTest extends RestTestBase {

	@Test
	public void explore() throws Exception {
		Reply r = send("POST", "/rest/v3/project", json("{\"project\":{\"name\":\"P1\",\"desc\":\"d\"}}"));
		System.out.println("CREATE " + r);
		String pid = (String) r.json().get("projectId");
		String bid = (String) r.json().get("branchId");
		System.out.println("LIST " + get("/rest/v3/projects?firstRow=1&lastRow=10"));
		System.out.println("SNAP " + send("POST", "/rest/v3/project/" + pid + "/branch/" + bid + "/snapshot", json("{\"snapshot\":{\"name\":\"S1\",\"desc\":\"d\"}}")));
		System.out.println("SNAPS " + get("/rest/v3/project/" + pid + "/branch/" + bid + "/snapshots?firstRow=1&lastRow=10"));
		System.out.println("SNAP2 " + send("POST", "/rest/v3/project/" + pid + "/branch/" + bid + "/snapshot", json("{\"snapshot\":{\"name\":\"s1\",\"desc\":\"d\"}}")));
		String base = "/rest/v3/project/" + pid + "/branch/" + bid;
		System.out.println("DOC " + send("POST", base + "/document", json("{\"doc-1\":{\"name\":\"D1\",\"type\":\"process\",\"desc\":\"x\"}}")));
		System.out.println("UPD " + send("PUT", base + "/document/doc-1?actionType=update", json("{\"document\":{\"name\":\"D2\",\"desc\":\"y\"}}")));
		System.out.println("HIST " + get("/rest/v3/project/" + pid + "/branch/" + bid + "/histories?firstRow=1&lastRow=10"));

		String sid = (String) send("POST", base + "/snapshot", json("{\"snapshot\":{\"name\":\"S9\",\"desc\":\"d\"}}")).json().get("snapshotId");
		String q = "?branchId=" + bid + "&snapshotId=" + sid;
		Reply rv = send("POST", "/rest/v3/review" + q, json("{\"review\":{\"name\":\"R1\",\"desc\":\"rd\",\"reviewers\":[{\"reviewerDN\":\"admin\",\"reviewerCN\":\"admin\",\"isApprover\":true}],\"reviewDocuments\":[{\"docId\":\"doc-1\",\"docName\":\"D2\",\"docType\":\"process\"}]}}"));
		System.out.println("RCREATE " + rv);
		String rid = (String) rv.json().get("reviewId");
		System.out.println("RPART " + send("PUT", "/rest/v3/review/" + rid + "/participant?actionType=addParticipant" + q.replace('?', '&'), json("{\"reviewers\":[{\"reviewerDN\":\"bob\",\"reviewerCN\":\"Bob\"}]}")));
		System.out.println("RDOC " + send("PUT", "/rest/v3/review/" + rid + "/documentRef?actionType=addReviewDoc" + q.replace('?', '&'), json("{\"reviewDocuments\":[{\"docId\":\"doc-2\",\"docName\":\"D3\",\"docType\":\"process\"}]}")));
		System.out.println("RLIST " + get("/rest/v3/reviews" + q));
		System.out.println("RGET " + get("/rest/v3/review/" + rid + q));
		System.out.println("RUPD " + send("PUT", "/rest/v3/review/" + rid + q, json("{\"review\":{\"name\":\"R2\",\"desc\":\"rd2\"}}")));
		System.out.println("RGET2 " + get("/rest/v3/review/" + rid + q));
		String cq = "?branchId=" + bid + "&projectId=" + pid;
		Reply c = send("POST", "/rest/v3/comment" + cq, json("{\"comment\":{\"docId\":\"doc-1\",\"targetId\":\"n1\",\"targetType\":\"task\",\"targetName\":\"Task 1\",\"history\":200000,\"text\":\"hello\",\"priority\":1,\"state\":0}}"));
		System.out.println("CCREATE " + c);
		String cid = (String) c.json().get("id");
		System.out.println("CRESP " + send("POST", "/rest/v3/comment" + cq, json("{\"comment\":{\"docId\":\"doc-1\",\"targetId\":\"n1\",\"targetType\":\"task\",\"targetName\":\"Task 1\",\"history\":200000,\"text\":\"re\",\"parentId\":\"" + cid + "\",\"priority\":1,\"state\":0}}")));
		System.out.println("CLIST " + get("/rest/v3/comments" + cq + "&firstRow=1&lastRow=10"));
		System.out.println("CLISTR " + get("/rest/v3/comments" + cq + "&firstRow=1&lastRow=10&includeResponse=true"));
		System.out.println("CRESPS " + get("/rest/v3/comment/" + cid + "/responses" + cq + "&firstRow=1&lastRow=10"));
		System.out.println("CELEM " + get("/rest/v3/commentElements" + cq + "&firstRow=1&lastRow=10"));
		System.out.println("CAUTH " + get("/rest/v3/commentAuthors" + cq + "&firstRow=1&lastRow=10"));
		System.out.println("CRCOMMENT " + send("POST", "/rest/v3/comment?reviewId=" + rid, json("{\"comment\":{\"docId\":\"doc-1\",\"targetId\":\"n1\",\"targetType\":\"task\",\"targetName\":\"Task 1\",\"text\":\"rc\",\"priority\":1,\"state\":0}}")));
		System.out.println("CRLIST " + get("/rest/v3/comments?reviewId=" + rid + "&firstRow=1&lastRow=10"));
		System.out.println("CDEL " + send("DELETE", "/rest/v3/comment/" + cid + cq, (com.ibm.json.java.JSONObject) null));
		System.out.println("CLIST2 " + get("/rest/v3/comments" + cq + "&firstRow=1&lastRow=10"));
		System.out.println("RDEL " + send("DELETE", "/rest/v3/review/" + rid + q, (com.ibm.json.java.JSONObject) null));
		System.out.println("RLIST2 " + get("/rest/v3/reviews" + q));
	}
}
