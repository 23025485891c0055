/*
 * Deletes chosen attachments from one document in a single transaction, then writes a document
 * history row. execute takes the document from the docId query value and the ids from
 * payload.properties.attachmentIds. It checks edit rights and that every requested id belongs to
 * the document's latest major version, or to any of its parts, before anything is removed. Access
 * failures become a 401 and other exceptions a general error status. The finally block rolls back
 * unless commit has cleared the handle.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteAttachmentsAction extends AbstractAction
{

    private static final String CLASSNAME = DeleteAttachmentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public DeleteAttachmentsAction(RestHandler restHandler)
    {
        super(restHandler);
    }

    @Override
    public JSONObject execute(JSONObject params)
    {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        JSONArray attachmentIds = null;
        String strSpaceId = this.getSpaceId();
        String docId = (String) this.getQueryStringMap().get("docId");
        String strUserDN = (String) params.get("userdn");
        String strUserName = (String) params.get("userCN");
        
        //get attachment ids from payload
        JSONObject jsonObj = (JSONObject) params.get("payload");
        if (jsonObj != null)
        {
            JSONObject properties = (JSONObject) jsonObj.get("properties");
            if (properties != null)
            {
                attachmentIds = (JSONArray) properties.get("attachmentIds");
            }
        }
        // With a missing or empty id list no transaction is opened, and the result goes back with
        // no status set.
        if (attachmentIds != null && attachmentIds.size() > 0)
        {
            TransactionHandle txHandle = null;
            try
            {
                txHandle = TransactionManager.begin();
                //get doc latest version - always use major version
                long versionId = new DocumentHistoryAccessBean().getLastestVersionNumber(docId, false);
                DocumentSecurityHelper.checkEditACL(docId, strSpaceId, getLocale(), isSiteAdmin());
                versionId = DocumentUtil.getDocMajorVersion(versionId);
                // only attachments of this document, on the document or any of its parts, are deleted
                Document document = new DocumentActivityAccessBean().getDocumentInfo(docId);
                // The bean's list is copied so the part attachments can be added to it without
                // changing the list the bean returned.
                List<IAttachment> docAttachments = new ArrayList<IAttachment>(new AttachmentAccessBean().getAllAttachmentsInDoc(document, versionId));
                for (Vector<IAttachment> partAttachments : document.getAttachmentsMap().values())
                {
                    docAttachments.addAll(partAttachments);
                }
                List<String> docAttachmentIds = new ArrayList<String>();
                for (IAttachment attachment : docAttachments)
                {
                    docAttachmentIds.add(attachment.getUUID());
                }
                // Duplicate ids in the request pass this test. A single id that is not found
                // aborts the whole request before any deletion, and the finally block rolls back.
                if (!docAttachmentIds.containsAll(attachmentIds))
                {
                    throw new DocumentNotExistException(Messages.getMessage("BCSP2073E", getLocale()));
                }
                new AttachmentAccessBean().deleteAttachments(attachmentIds, versionId);

                // update document history
                new DocumentHistoryAccessBean().create((versionId + 100000) /*version*/, docId, null/*file*/,
											DateUtil.getCurrentISODate() /*timeStamp*/,
											0 /*sizeInBytes*/, strUserDN, strUserName,
											null, false/*updateLastestVersion*/);
                // The commit covers both the deletion and the history row, whose version is
                // versionId + 100000, so major version 3 is recorded as 100003. Setting the handle
                // to null afterwards stops the finally block from rolling back work that is
                // already committed.
                TransactionManager.commit(txHandle);
                txHandle = null;
                ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage("BCSP2072S", getLocale()));
            }
            catch (DocumentAccessException ex)
            {
                // Only DocumentAccessException, raised by the edit check, is answered with 401 and
                // the exception's message.
                ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
            }
            catch (Exception ex)
            {
                if (logger.isLoggable(Level.SEVERE))
                {
                    logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
                }
                // Any other failure, including an unknown attachment id, is logged at SEVERE and
                // reported through the general status.
                ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
            }
            finally
            {
                if (txHandle != null)
                {
                    TransactionManager.rollback(txHandle);
                }
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }

}
