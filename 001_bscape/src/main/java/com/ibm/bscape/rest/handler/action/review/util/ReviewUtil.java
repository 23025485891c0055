package com.ibm.bscape.rest.handler.action.review.util;

import java.util.Map;

public class ReviewUtil {
	
	public static String getReviewIdFromURI(Map argsMap)
	{
		//get reviewId from request URI
		String	reviewId = null	;
	
		String requestUri	=	(String)argsMap.get("requestUri");
		
		//remove the '/' char if any
		if(requestUri.startsWith("/"))
		{	
			requestUri	=	requestUri.substring(1);
		}
		
		String splitStr[] = requestUri.split("/");
		
		if(	( splitStr.length >= 5 ) &&
			splitStr[3].equals("review")
		  )
		{
			reviewId = splitStr[4];
		}
		
		return	reviewId;
	}
	
	public static String getCommentIdFromURI(Map argsMap)
	{
		//get commentId from request URI
		String	commentId = null;
	
		String requestUri	=	(String)argsMap.get("requestUri");
		
		//remove the '/' char if any
		if(requestUri.startsWith("/"))
		{	
			requestUri	=	requestUri.substring(1);
		}
		
		String splitStr[] = requestUri.split("/");
		
		if(	( splitStr.length >= 5 ) &&
			splitStr[3].equals("comment")
		  )
		{
			commentId = splitStr[4];
		}
		
		return	commentId;
	}

}
