/*
 * Shows a bottom-anchored dialog for choosing a province, then a city, then a district. Each step
 * calls getAddress with the parent region's id (0 for the top level), which loads the children
 * through ZSApi.getArea into the shared list and refills the ListView. The item click handler uses
 * type to decide which level a tapped row belongs to, stores its name and code, and advances to
 * the next level. The host Activity must implement AddressInterface, which receives the results.
 * The tag given to show picks the mode: with "org", the dialog reports through getAddress/getCode
 * and closes by itself; otherwise the save button reports the deepest chosen level through
 * getLastAddress/getLastCode.
 */
package com.elvato.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.elvato.Adapter.AddressAdapter;
import com.elvato.Bean.AddressBean;
import com.elvato.R;
import com.elvato.Utils.NetWorkDialog;
import com.elvato.api.ZSFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressDialog extends DialogFragment {

    @BindView(R.id.provice_linea)
    TextView proviceLinea;
    @BindView(R.id.city_linea)
    TextView cityLinea;
    @BindView(R.id.area_linea)
    TextView areaLinea;
    @BindView(R.id.list_item)
    ListView listItem;
    Unbinder unbinder;
    @BindView(R.id.clean_address)
    ImageView cleanAddress;

    private View view;
    private List<AddressBean.ObjectBean> list;
    AddressAdapter addressAdapter;
    @BindView(R.id.area_linear)
    LinearLayout areaLinear;
    @BindView(R.id.city_text)
    TextView cityText;
    @BindView(R.id.city_linear)
    LinearLayout cityLinear;
    @BindView(R.id.area_text)
    TextView areaText;
    @BindView(R.id.provice_tex)
    TextView proviceTex;
    @BindView(R.id.provice_linear)
    LinearLayout proviceLinear;
    private NetWorkDialog dialog;
    /**
     * Level whose rows the list currently shows: 1 for provinces, 2 for cities, 3 for districts.
     * The click handler reads it to know what a tapped row means.
     */
    private int type = 1;
    private String provice;
    private String city;
    private String area;
    /**
     * Id of the chosen province, kept so that tapping the city header can reload the same
     * province's cities.
     */
    private int areaId;
    AddressInterface addressInterface;
    /**
     * Holds the tag passed to show. "org" switches to the mode that reports and closes
     * automatically instead of waiting for the save button.
     */
    private String showType;
    private String cityCode;
    private String areaCode;
    private String proviceCode;
    @BindView(R.id.save_address)
    TextView saveAddress;
    /**
     * Deepest level picked so far, or -1 for none. The save button uses it to choose which names
     * and code to report.
     */
    private int orgType=-1;
    /**
     * Becomes true once a city is picked; until then, pressing save only shows a toast.
     */
    private boolean isSave=false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.address_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        list = new ArrayList<>();
        dialog = new NetWorkDialog(getContext());
        getAddress(0);
        // showType is already set here because show stores the tag right after committing the
        // transaction, and the view is created later when that transaction runs.
        if ("org".equals(showType))
            saveAddress.setVisibility(View.GONE);
        else
            saveAddress.setVisibility(View.VISIBLE);
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 1:
                        // getAddress only enqueues the request and the list is replaced in its
                        // callback. The reads of list.get(position) below therefore still see the
                        // tapped row.
                        getAddress(list.get(position).getId());
                        type = 2;
                        orgType=1;
                        proviceLinea.setVisibility(View.GONE);
                        cityLinear.setVisibility(View.VISIBLE);
                        proviceTex.setText(list.get(position).getAreaName());
                        provice = list.get(position).getAreaName();
                        proviceCode=list.get(position).getAreaCode();
                        areaId = list.get(position).getId();
                        break;
                    case 2:
                        // The city's own id is not stored. Going back through the city header
                        // therefore reloads cities from areaId rather than districts.
                        getAddress(list.get(position).getId());
                        areaLinear.setVisibility(View.VISIBLE);
                        cityLinea.setVisibility(View.GONE);
                        orgType=2;
                        cityText.setText(list.get(position).getAreaName());
                        city = list.get(position).getAreaName();
                        cityCode = list.get(position).getAreaCode();
                        isSave=true;
                        type=3;
                        saveAddress.setTextColor(getContext().getResources().getColor(R.color.text_color));
                        break;
                    // No further request at the district level. In "org" mode, names are joined by
                    // spaces and codes by commas (e.g. "P C D" and "p,c,d"), then the dialog
                    // closes; otherwise it waits for the save button.
                    case 3:
                        area = list.get(position).getAreaName();
                        areaCode = list.get(position).getAreaCode();
                        areaText.setText(list.get(position).getAreaName());
                        areaLinea.setVisibility(View.GONE);
                        orgType=3;
                        if ("org".equals(showType)) {
                            addressInterface.getAddress(provice + " " + city + " " + area);
                            addressInterface.getCode(proviceCode+","+cityCode+","+areaCode);
                            dismiss();
                        }
                        saveAddress.setTextColor(getContext().getResources().getColor(R.color.text_color));
                        isSave=true;
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own shape show, and full width at the
        // bottom makes the dialog sit like a sheet.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement AddressInterface; otherwise this cast throws
        // ClassCastException when the dialog is attached.
        addressInterface = (AddressInterface) context;

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showType = tag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the network callback checks
        // listItem before touching the UI.
        unbinder.unbind();
    }

    public interface AddressInterface {
        void getAddress(String address);

        void getCode(String addressCode);

        void getLastAddress(String lastAdress);
        void getLastCode(String code);
    }

    /**
     * Shows the progress dialog and loads the children of region id. When the server code is 200,
     * it replaces the shared list and sets a fresh adapter.
     */
    public void getAddress(final int id) {
        dialog.show();
        Call<String> call = ZSFactory.getInstance().getApi().getArea(id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // listItem is null once the dialog was closed (views unbound) before the answer.
                if (response.isSuccessful() && listItem != null) {
                    AddressBean addressBean = new Gson().fromJson(response.body(), AddressBean.class);
                    if (addressBean != null) {
                        if (addressBean.getCode() == 200) {
                            list.clear();
                            list.addAll(addressBean.getObject());

                            addressAdapter = new AddressAdapter(list, getContext());
                            listItem.setAdapter(addressAdapter);
                            // In "org" mode, an empty level ends the selection. The province and
                            // city values as they stand are reported, and the dialog closes.
                            if (list.size() < 1&& "org".equals(showType)) {
                                addressInterface.getAddress(provice + " " + city);
                                addressInterface.getCode(proviceCode+","+cityCode);
                                dismiss();
                            }

                        }
                    }
                }
                // Runs for every response, successful or not, so together with onFailure the
                // progress dialog is closed after each request.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.clean_address, R.id.provice_linear, R.id.city_linear, R.id.save_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean_address:
                dismiss();
                break;
            case R.id.provice_linear:
                // Resets every selection, code and flag to the initial state and reloads the top
                // level with id 0.
                getAddress(0);
                areaLinear.setVisibility(View.GONE);
                cityLinear.setVisibility(View.GONE);
                proviceLinea.setVisibility(View.VISIBLE);
                cityLinea.setVisibility(View.VISIBLE);
                cityText.setText("请选择");
                proviceTex.setText("请选择");
                areaText.setText("请选择");
                cityCode="";
                proviceCode="";
                areaCode="";
                provice="";
                city="";
                area="";
                type = 1;
                orgType=-1;
                isSave=false;
                saveAddress.setTextColor(getContext().getResources().getColor(R.color.cancle));
                break;
            // Keeps the province, clears the city and district, and reloads the cities of areaId.
            case R.id.city_linear:
                areaLinear.setVisibility(View.GONE);
                cityLinear.setVisibility(View.VISIBLE);
                cityLinea.setVisibility(View.VISIBLE);
                proviceLinea.setVisibility(View.GONE);
                cityText.setText("请选择");
                areaText.setText("请选择");
                cityCode="";
                areaCode="";
                city="";
                area="";
                orgType=1;
                type = 2;
                getAddress(areaId);
                isSave=false;
                saveAddress.setTextColor(getContext().getResources().getColor(R.color.cancle));
                break;
            case R.id.save_address:
                // Names are joined by commas here, unlike the spaces used in "org" mode, and only
                // the deepest level's code is sent. For example, after picking a district it
                // reports "P,C,D" with areaCode.
                if(isSave) {
                    switch (orgType) {
                        case 1:
                            addressInterface.getLastAddress(provice);
                            addressInterface.getLastCode(proviceCode);
                            break;
                        case 2:
                            addressInterface.getLastAddress(provice + "," + city);
                            addressInterface.getLastCode(cityCode);
                            break;
                        case 3:
                            addressInterface.getLastAddress(provice + "," + city + "," + area);
                            addressInterface.getLastCode(areaCode);
                            break;
                    }
                    dismiss();
                }else
                    Toast.makeText(getContext(),"请至少选至市级地区",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
