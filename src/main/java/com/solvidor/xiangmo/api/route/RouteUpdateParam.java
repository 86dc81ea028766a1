/*
 * Holds the arguments for one route adjustment and writes them as request parameters. create fills
 * the fields and picks an operation code from which ids are empty. addParams copies all six fields
 * into a ListRequestParams under fixed keys.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.params.ListRequestParams;

import java.io.Serializable;

public class RouteUpdateParam implements Serializable {
    /**
     * Strings default to empty and ints to 0, so addParams sends empty values rather than nulls
     * unless a setter was given null.
     */
    private String routeId = "";
    private String uniqueId = "";
    private int operation = 0;
    private int dataType = 0;
    private String newDataId = "";
    private String time = "";

    public RouteUpdateParam() {

    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }

    public void setDataType(int dataType) {
        this.dataType  = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setNewDataId(String newDataId) {
        this.newDataId = newDataId;
    }

    public String getNewDataId() {
        return newDataId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /**
     * Ints are converted with String.valueOf; for example, operation 2 is sent as "2".
     */
    public void addParams(ListRequestParams params) {
        params.add("routeid", routeId);
        params.add("operation", String.valueOf(operation));
        params.add("datatype", String.valueOf(dataType));
        params.add("uniqueid", uniqueId);
        params.add("newdataid", newDataId);
        params.add("time", time);
    }

    /**
     * Worked cases: uniqueId "" gives 0 whatever newDataId is; uniqueId "a" with newDataId ""
     * gives 1; both non-empty give 2. A null uniqueId or newDataId throws NullPointerException
     * when isEmpty is called.
     */
    public static RouteUpdateParam create(String routeId, String uniqueId, String newDataId, int itemType) {
        RouteUpdateParam param = new RouteUpdateParam();

        param.setRouteId(routeId);
        param.setUniqueId(uniqueId);
        param.setDataType(itemType);
        param.setNewDataId(newDataId);

        // 操作类型由 uniqueId 与 newDataId 是否为空决定
        if (uniqueId.isEmpty()) {
            param.setOperation(0);
        } else if (newDataId.isEmpty()) {
            param.setOperation(1);
        } else {
            param.setOperation(2);
        }

        return param;
    }
}
