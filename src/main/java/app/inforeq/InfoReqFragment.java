/*
 * A test screen for building info requests and inspecting the state of the info stream. onAttach
 * stores the activity and the shared settings, market-state and application objects. onCreateView
 * inflates the layout, sends every listed button and radio click to onClick, and fills in default
 * preset values. onClick branches on the view id: it parses comma-separated name and id lists,
 * sends news request or cancel text over the info stream connection, applies workspace presets,
 * clears the infoResponse table, and lists the field ids held in the stream cache. onDestroy
 * closes the shared InfoDatabase and clears its singleton.
 */
package app.inforeq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.TouchHandler;
import app.message.ContentType;
import app.message.MessageFields;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.TouchDispatcher;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.stream.StreamClient;
import app.util2.DataUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class InfoReqFragment extends Fragment implements View.OnClickListener, PropertyChangeListener
{
    /**
     * These three references and appState are set only in onAttach, and only when the context is
     * an Activity; otherwise they stay null.
     */
    public Activity activity;
    public AppSettings quoteModel;
    public MarketState responseModel;

    public RadioGroup methodGroup;
    public RadioGroup workspaceGroup;
    public EditText reqType;
    public EditText ricNames;
    public EditText templateIds;
    public EditText fids;
    public ListView msgHistoryList;
    public TextView fidInUseLabel;
    public EditText msgText;
    public EditText rCodeFilter;
    public EditText symbolFilter;

    /**
     * True selects template-id input and false selects fid input; it starts true to match the
     * template radio checked in onCreateView.
     */
    public boolean templateMode = true;
    public BaseApplication appState;

    @Override
    public final void onAttach(Context activity)
    {
        super.onAttach(activity);
        if (activity instanceof Activity)
        {
            this.activity = (Activity) activity;
            this.quoteModel = AppSettings.getInstance();
            this.responseModel = MarketState.getInstance();
            // The static application context is cast to BaseApplication, so a context of any other
            // type throws ClassCastException here.
            this.appState = (BaseApplication)
                BaseApplication.appContext;
        }
    }

    @Override
    public final void onDestroy()
    {
        // getInstance returns the shared instance, or creates one if none exists, so the close
        // calls below always have an object to act on.
        InfoDatabase infoDb = InfoDatabase.getInstance(this.activity);
        if(infoDb.database != null)
            infoDb.database.close();
        if(infoDb.dbHelper != null)
            infoDb.dbHelper.close();
        // Clearing the singleton makes the next getInstance build a new helper and database
        // instead of returning the closed ones.
        InfoDatabase.instance = null;

        super.onDestroy();
    }

    @Override
    public final void onClick(View view)
    {
        int id = view.getId();
        if (id == IdRes.btn_Req)
        {
            this.reqType.getText().toString();
            // parseStringList returns null for empty text and an empty list for text made only of
            // commas such as ",,", so both checks are needed.
            ArrayList<String> nameList = InfoReqFragment.parseStringList(this.ricNames.getText().toString());
            if (nameList != null && nameList.size() > 0)
            {
                if (this.templateMode)
                {
                    // A null result means the field was empty; any part that converts to 0 has
                    // already been dropped.
                    ArrayList<Integer> templateIdList = InfoReqFragment.parseIntList(this.templateIds.getText().toString());

                    if (templateIdList != null)
                    {
                        for (int templateId : templateIdList)
                        {
                            for (String name : nameList)
                            {
                            }
                        }
                    }
                } else
                {
                    ArrayList<Integer> fidList = InfoReqFragment.parseIntList(this.fids.getText().toString());
                    if (fidList != null && fidList.size() > 0)
                    {
                        // Every name is mapped to the same fidList object, not to a copy.
                        HashMap<String, ArrayList<Integer>> tickerFidMap = new HashMap<>();
                        for (String name : nameList)
                        {
                            tickerFidMap.put(name, fidList);
                        }
                    }
                }
            }
        } else if (id == IdRes.btn_Unreq)
        {
            ArrayList<String> nameList = InfoReqFragment.parseStringList(this.ricNames.getText().toString());
            if (nameList != null && nameList.size() > 0)
            {
                if (this.templateMode)
                {
                    ArrayList<Integer> templateIdList = InfoReqFragment.parseIntList(this.templateIds.getText().toString());

                    if (templateIdList != null)
                    {
                        for (int templateId : templateIdList)
                        {
                        }
                    }
                } else
                {
                    ArrayList<Integer> fidList = InfoReqFragment.parseIntList(this.fids.getText().toString());
                    if (fidList != null && fidList.size() > 0)
                    {
                        HashMap<String, ArrayList<Integer>> tickerFidMap = new HashMap<>();
                        for (String name : nameList)
                        {
                            tickerFidMap.put(name, fidList);
                        }
                    }
                }
            }
        } else if (id == IdRes.btn_SendReqMsg)
        {
            this.msgText.getText().toString();
        } else if (id == IdRes.btn_ReqNews)
        {
            // The info stream client and its connection are both null-checked before the cache is
            // touched or anything is sent.
            StreamClient streamClient = this.appState.lifecycleHelper.infoStream;

            if (streamClient != null)
            {
                // The format arguments produce the text "C7=100,\r\n".
                String streamCode = String.format(Locale.US, "%s=%d,%s%s", "C7", 100, "", "\r\n");

                String streamId = "Headline-0";
                // A one-element list that holds the News content type value, cast to int.
                ArrayList<Integer> streamFIds = new ArrayList<>(Arrays.asList((int) ContentType.News.value));
                if (streamClient.connection != null)
                {
                    // The field is recorded in the cache under "Headline-0" before the request
                    // text is sent, so the Retrieve FID In Use view can list it.
                    streamClient.cache.addFields(streamId, streamFIds);

                    streamClient.connection.sendText(streamCode);
                }
            }
        } else if (id == IdRes.btn_UnreqNews)
        {
            StreamClient streamClient = this.appState.lifecycleHelper.infoStream;

            if (streamClient != null && streamClient.connection != null)
            {
                String streamId = "Headline-0";
                // The "Headline-0" entry is removed from the cache first, and then the cancel text
                // "C8\r\n" is sent.
                streamClient.cache.removeSymbols(streamId);

                streamClient.connection.sendText("C8\r\n");
            }
        } else if (id == IdRes.radio_ReqTemplate)
        {
            // The method radios switch only the input mode and the request type text; the name and
            // id fields are left unchanged.
            this.templateMode = true;
            this.reqType.setText("B10");
        } else if (id == IdRes.radio_ReqFid)
        {
            this.templateMode = false;
            this.reqType.setText("C1");
        } else if (id == IdRes.radio_ReqQuote)
        {
            // Each workspace preset checks the template method radio and sets templateMode itself,
            // so the mode matches the radio even though the radio click also changes it.
            this.methodGroup.check(IdRes.radio_ReqTemplate);
            this.templateMode = true;
            this.reqType.setText("B10");
            this.ricNames.setText("5.HK");
            this.templateIds.setText("66");
        } else if (id == IdRes.radio_ReqMyQuote)
        {
            // This preset leaves ricNames unchanged; it sets only the type and the template id.
            this.methodGroup.check(IdRes.radio_ReqTemplate);
            this.templateMode = true;
            this.reqType.setText("B10");
            this.templateIds.setText("64");
        } else if (id == IdRes.radio_ReqTopRanking)
        {
            this.methodGroup.check(IdRes.radio_ReqTemplate);
            this.templateMode = true;
            this.reqType.setText("L10");
            this.ricNames.setText(".PGST.HK");
            this.templateIds.setText("64");
        } else if (id == IdRes.radio_ReqFuture)
        {
            // no preset for this workspace
        } else if (id == IdRes.radio_ReqIndex)
        {
            this.methodGroup.check(IdRes.radio_ReqTemplate);
            this.templateMode = true;
            this.reqType.setText("L10");
            this.templateIds.setText("65");
        } else if (id == IdRes.radio_ReqChart)
        {
            // no preset for this workspace
        } else if (id == IdRes.btn_ClearMsgHistory)
        {
            // A null where clause deletes every row of infoResponse; a SQLiteException is caught
            // and its stack trace printed, so the click does not crash.
            InfoDatabase infoDb = InfoDatabase.getInstance(this.activity);
            try
            {
                infoDb.database.delete("infoResponse", null, null);
            } catch (SQLiteException e)
            {
                e.printStackTrace();
            }
        } else if (id == IdRes.btn_RefreshHistory)
        {
            String rcodeFilterStr = this.rCodeFilter.getText().toString();
            String symbolFilterStr = this.symbolFilter.getText().toString();
        } else if (id == IdRes.btn_RetrieveFidInUse)
        {
            StreamClient streamClient = this.appState.lifecycleHelper.infoStream;

            Hashtable<String, String> streamSet;
            // With no client or cache, the empty table below makes the label show an empty string.
            if (streamClient == null || streamClient.cache == null)
            {
                streamSet = new Hashtable<>();
            } else
            {
                streamSet = new Hashtable<>();

                // Iteration runs while holding the entries map's monitor, which blocks any other
                // code that synchronizes on the same map.
                synchronized (streamClient.cache.entries)
                {
                    for (Map.Entry<String, Hashtable<Integer, Integer>> entry : streamClient.cache.entries.entrySet())
                    {
                        String streamName = entry.getKey();

                        ArrayList<String> fieldIdStrList = new ArrayList<>();
                        for (Map.Entry<Integer, Integer> fieldId : entry.getValue().entrySet())
                        {
                            // Each field entry is written as key(value); for example, key 304 with
                            // value 2 becomes "304(2)".
                            fieldIdStrList.add(String.format(Locale.US, "%s(%s)",
                                fieldId.getKey().toString(), fieldId.getValue().toString()));
                        }
                        String fieldIdStr = DataUtils.join(",", fieldIdStrList);
                        streamSet.put(streamName, fieldIdStr);
                    }
                }
            }

            String fieldIdStr = "";
            // Hashtable key order is unspecified, so the stream lines can appear in any order;
            // each line reads like "Headline-0=<fields>".
            for (String key : streamSet.keySet())
            {
                fieldIdStr += key + "=" + streamSet.get(key) + "\n";
            }
            this.fidInUseLabel.setText(fieldIdStr);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(LayoutRes.test_info_req, container, false);

        int[] buttonIds = new int[]
        {
            IdRes.btn_Req,
            IdRes.btn_Unreq,
            IdRes.btn_SendReqMsg,
            IdRes.btn_ReqNews,
            IdRes.btn_UnreqNews,

            IdRes.btn_ClearMsgHistory,
            IdRes.btn_RefreshHistory,
            IdRes.btn_RetrieveFidInUse,

            IdRes.radio_ReqFid,
            IdRes.radio_ReqTemplate,
            IdRes.radio_ReqQuote,
            IdRes.radio_ReqMyQuote,
            IdRes.radio_ReqTopRanking,
            IdRes.radio_ReqFuture,
            IdRes.radio_ReqIndex,
            IdRes.radio_ReqChart
        };

        // The layout must contain every id in the array, because a missing view makes findViewById
        // return null and setOnClickListener throw.
        for (int buttonId : buttonIds)
        {
            view.findViewById(buttonId).setOnClickListener(this);
        }

        this.methodGroup = (RadioGroup) view.findViewById(IdRes.radioGroup_ReqMethod);
        this.workspaceGroup = (RadioGroup) view.findViewById(IdRes.radioGroup_ReqWorkspace);

        this.reqType = (EditText) view.findViewById(IdRes.txt_ReqType);
        this.ricNames = (EditText) view.findViewById(IdRes.txt_ReqRicNames);
        this.templateIds = (EditText) view.findViewById(IdRes.txt_ReqTemplateIDs);
        this.fids = (EditText) view.findViewById(IdRes.txt_ReqFids);
        this.msgText = (EditText) view.findViewById(IdRes.txt_ReqMsg);

        this.fidInUseLabel = (TextView) view.findViewById(IdRes.lbl_FidInUse);

        this.rCodeFilter = (EditText) view.findViewById(IdRes.txt_RCodeFilter);
        this.symbolFilter = (EditText) view.findViewById(IdRes.txt_SymbolFilter);

        this.msgHistoryList = (ListView) view.findViewById(IdRes.list_MsgHistory);
        // Column names and view ids are matched by position: RCode goes to the rcode view, Symbol
        // to the symbol view and Raw to the raw view.
        MsgHistoryAdapter msgHistoryAdapter = new MsgHistoryAdapter(this.activity, LayoutRes.test_info_req_history_item,
            new String[]{"RCode", "Symbol", "Raw"},
            new int[]{IdRes.history_item_rcode, IdRes.history_item_symbol, IdRes.history_item_raw});
        this.msgHistoryList.setAdapter(msgHistoryAdapter);

        view.setOnTouchListener(new TouchHandler(2, this));
        this.msgHistoryList.setOnTouchListener(
            new TouchDispatcher(4, this));

        // These initial checks and texts match the radio_ReqQuote preset in onClick, with fids set
        // to "304" as well.
        this.methodGroup.check(IdRes.radio_ReqTemplate);
        this.workspaceGroup.check(IdRes.radio_ReqQuote);

        this.reqType.setText("B10");
        this.ricNames.setText("5.HK");
        this.templateIds.setText("66");
        this.fids.setText("304");

        return view;
    }

    /**
     * Returns null for null or empty text; otherwise each comma-separated part is converted with
     * DataUtils.toIntOr using 0 as the default, and zero results are skipped. For example,
     * "66,0,64" gives [66, 64].
     */
    public static ArrayList<Integer> parseIntList(String str)
    {
        ArrayList<Integer> intList = null;
        if (str != null && str.length() > 0)
        {
            intList = new ArrayList<Integer>();
            String[] parts = str.split(",");
            for (String part : parts)
            {
                Integer intValue = DataUtils.toIntOr(0, part, false);
                // The Integer is unboxed for the comparison, so a value of 0, whether parsed or
                // the default, is never added.
                if(intValue != 0)
                    intList.add(intValue);
            }
        }
        return intList;
    }

    /**
     * Returns null for null or empty text; otherwise the parts are split on commas without
     * trimming, and empty parts are skipped. For example, "5.HK,,1.HK" gives ["5.HK", "1.HK"], and
     * "5.HK, 1.HK" keeps the leading space on the second name.
     */
    public static ArrayList<String> parseStringList(String str)
    {
        ArrayList<String> strList = null;
        if (str != null && str.length() > 0)
        {
            strList = new ArrayList<String>();
            String[] parts = str.split(",");
            for (String part : parts)
            {
                if (part != null && part.length() > 0)
                {
                    strList.add(part);
                }
            }
        }

        return strList;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Log.d("AFE:TestInfoReqFragment", "onResume()");
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        Object source = evt.getSource();

        // Only events whose source equals the MarketState captured in onAttach are handled; a null
        // responseModel never matches.
        if (source.equals(this.responseModel))
        {
            if (propName.equals("infoRawResponse"))
            {
                // The new value is cast to MessageFields, so an event carrying any other type
                // throws ClassCastException.
                MessageFields resp = (MessageFields) evt.getNewValue();

                String rCodeStr = this.rCodeFilter.getText().toString();
                String symbolStr = this.symbolFilter.getText().toString();
            }
        }
    }
}
