/*
 * Abstract Transport subtype with no members of its own.
 */
package com.solvidor.xiangmo.model.item;

/**
 * 交通工具
 */
public abstract class Vehicle extends Transport {


    public Vehicle() {
    }
}
